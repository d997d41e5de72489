deviceone.print("box1 " + JSON.stringify(ui("box1").sync("getInit")), "example");
ui("box2").set({ bgColor: "AA3388FF" });
deviceone.print("box2 bgColor " + ui("box2").get("bgColor"), "example");
var animation = mm("do_Animation");
animation.set({ duration: 500, x: 300, alpha: 0.5 });
ui("moving").async("animate", { animation: animation.address }, function () {
	deviceone.print("animation done, list at " + JSON.stringify(ui("list").sync("getRect")), "example");
	animation.release();
});
sm("do_QRCode").async("create", { text: "hello deviceone", length: 200 }, function (path, error) {
	deviceone.print("QR code written to " + path, "example");
	sm("do_QRCode").async("recognition", { path: path }, function (text, error) {
		deviceone.print("QR code reads " + (error || text), "example");
	});
});
