/*
 * End-to-end tests of the framework under Robolectric. open writes app files to a temporary folder
 * and launches DoActivity on them, run feeds script text to the page's engine, and printed reads
 * back what scripts logged under tag t. Layout checks compare view bounds in pixels with design
 * units scaled by the 0.5 zoom. Other tests cover UI, multiton and singleton calls, QR codes,
 * require, web views, runtime pooling, callbacks, paths and image scaling.
 */
package frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import core.helper.DoIOHelper;
import core.helper.DoImageHandleHelper;
import core.helper.DoScriptEngineHelper;
import core.interfaces.DoIApp;
import core.interfaces.DoIHtmlJavaScript;
import core.interfaces.DoIScriptEngine;
import core.interfaces.DoIUIModuleView;
import core.object.DoCallBackTask;
import core.object.DoInvokeResult;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import melbevo.DoV8EngineFactory;
import melbevo.DoV8Object;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Each test writes a small app, starts DoActivity on it and drives it through page scripts. At
 * 320x470 pixels a 640x940 page has a zoom of 0.5.
 */
@RunWith(RobolectricTestRunner.class)
public class DoActivityTest {
	/**
	 * Design-unit page: layout a sits in the root, and linear layout l holds l1 and l2, with
	 * padding and margins given as left, top, right and bottom.
	 */
	static final String PAGE = "{type:'do_ALayout',id:'root',width:640,height:940,views:[{type:'do_ALayout',id:'a',x:100,y:200,width:200,height:100},"
			+ "{type:'do_LinearLayout',id:'l',y:400,width:640,height:400,padding:'10,20,0,0',views:[{type:'do_ALayout',id:'l1',width:100,height:60,margin:'0,0,0,10'},"
			+ "{type:'do_ALayout',id:'l2',width:100,height:60,margin:'30,0,0,0'}]}]}";
	/**
	 * Horizontal layout loaded by add; its two 50-unit children sit side by side.
	 */
	static final String SUB = "{type:'do_LinearLayout',id:'sub',x:300,y:60,width:200,height:100,direction:'horizontal',views:[{type:'do_ALayout',id:'c1',width:50,height:50},{type:'do_ALayout',id:'c2',width:50,height:50}]}";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private ActivityController<DoActivity> controller;
	private DoIScriptEngine engine;

	@After
	public void close() {
		if (controller != null)
			controller.pause().stop().destroy();
	}

	/** Writes the app's files (name, text, ...), starts the Activity on it and lets the page run. */
	private View open(String... _files) throws Exception {
		// Arguments come in name and text pairs, so an odd count would index past the end.
		for (int i = 0; i < _files.length; i += 2)
			DoIOHelper.writeAllText(folder.getRoot() + "/" + _files[i], _files[i + 1]);
		// Clearing the log first limits printed to the output of this open.
		ShadowLog.clear();
		controller = ExampleRun.launch(folder.getRoot());
		ExampleRun.idle(300);
		// The root is the first child of the content view; its model leads to the page and so to
		// the engine.
		View root = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		engine = ((DoIUIModuleView) root).getModel().getCurrentPage().getScriptEngine();
		return root;
	}

	/** Runs script text with d = deviceone and lets its work finish. */
	private void run(String _script, long _millis) throws Exception {
		// Every script gets d for deviceone and p for printing under tag t.
		engine.loadScripts("var d = require('deviceone'); function p(x) { d.print(x, 't'); }\n" + _script);
		ExampleRun.idle(_millis);
	}

	/** What the scripts printed with category "t". */
	private List<String> printed() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("t"))
			messages.add(item.msg);
		return messages;
	}

	private View find(String _id) {
		// Ids are looked up under root, the id of the root layout.
		return (View) DoScriptEngineHelper.parseUIModule(engine, "root." + _id).getCurrentUIModuleView();
	}

	private static void assertBounds(View _view, int _left, int _top, int _width, int _height) {
		assertEquals(Arrays.asList(_left, _top, _width, _height), Arrays.asList(_view.getLeft(), _view.getTop(), _view.getWidth(), _view.getHeight()));
	}

	@Test
	public void opensPageWithZoomAndLayout() throws Exception {
		// Pixel bounds are the design values halved: a at 100,200 sized 200 by 100 becomes 50,100
		// sized 100 by 50. Inside l, padding 10,20 gives l1 left 5 and top 10. l1's bottom margin
		// of 10 adds 5, so l2 starts at top 10 + 30 + 5 = 45, and its left margin of 30 adds 15 to
		// reach 20.
		View root = open("index.ui", PAGE);
		assertEquals(0.5, ((DoIUIModuleView) root).getModel().getXZoom(), 1e-9);
		assertEquals(2, ((ViewGroup) root).getChildCount());
		assertBounds(find("a"), 50, 100, 100, 50);
		assertBounds(find("l"), 0, 200, 320, 200);
		assertBounds(find("l1"), 5, 10, 50, 30);
		assertBounds(find("l2"), 20, 45, 50, 30);
	}

	@Test
	public void uiSyncMethodsAndProperties() throws Exception {
		View root = open("index.ui", PAGE);
		// getRect reports design units. The width set to 300 shows as 150 pixels, and bgColor
		// FF000080 becomes ARGB 0x80FF0000, its last two digits acting as alpha. padding may only
		// be set at design time, and unknown properties are refused.
		run("var a = d.ui('root.a'); p(JSON.stringify(a.sync('getRect'))); p(a.sync('getInit').id);"
				+ "a.set({width: 300, bgColor: 'FF000080'}); a.sync('redraw'); p(a.get('width'));"
				+ "try { d.ui('root.l').set({padding: '1,1,1,1'}); } catch (e) { p(e.message); }"
				+ "try { a.set({nothing: 1}); } catch (e) { p(e.message); }", 300);
		assertEquals(Arrays.asList("{\"x\":100,\"y\":200,\"height\":100,\"width\":200}", "a", "300", "只能在设计时设置的属性：padding", "不支持的属性：nothing"), printed());
		assertEquals(150, find("a").getWidth());
		assertEquals(0x80FF0000, ((ColorDrawable) find("a").getBackground()).getColor());
		run("d.ui('root.a').sync('hide'); p(d.ui('root.a').get('visible'));", 100);
		assertEquals(View.GONE, find("a").getVisibility());
		run("d.ui('root.a').sync('show', {animationType: 'fade', animationTime: 100}); p(d.ui('root.a').get('visible'));", 500);
		assertEquals(View.VISIBLE, find("a").getVisibility());
		assertEquals(1f, find("a").getAlpha(), 0);
		run("d.ui('root.a').sync('remove'); try { d.ui('root.a').sync('getInit'); } catch (e) { p(e.message); }", 100);
		// The first run prints five entries, so the hide, show and remove runs print the entries
		// from index five on.
		assertEquals(Arrays.asList("false", "true", "UI对象的访问路径无效：root.a"), printed().subList(5, 8));
		assertEquals(1, ((ViewGroup) root).getChildCount());
	}

	@Test
	public void animatesWithMultitonAndCallsBack() throws Exception {
		View root = open("index.ui", PAGE);
		// Moving 100 design units at zoom 0.5 shifts a by 50 pixels, and on success the callback
		// gets no error.
		run("var m = d.mm('do_Animation'); m.set({duration: 200, x: 100, alpha: 0.5});"
				+ "d.ui('root.a').async('animate', {animation: m.address}, function (r, e) { p('done ' + e); });", 1000);
		assertEquals(Arrays.asList("done undefined"), printed());
		assertEquals(50f, find("a").getTranslationX(), 0);
		assertEquals(0.5f, find("a").getAlpha(), 0);
	}

	@Test
	public void multitonsAreCreatedAndReleased() throws Exception {
		open("index.ui", PAGE);
		// The same address gives the same object, and a released mm rejects access. A third
		// argument of app still gives a working mm, which is then released. An unknown type fails
		// to create.
		run("var m = d.mm('do_Animation', 'one'); p(m.address == d.mm('do_Animation', 'one').address); m.release();"
				+ "try { m.set({x: 1}); } catch (e) { p(e.message); }"
				+ "var app = d.mm('do_Animation', '', 'app'); p(app.set({x: 2}).get('x')); app.release();"
				+ "try { app.get('x'); } catch (e) { p(e.message.indexOf('mm对象的访问路径无效')); }"
				+ "try { d.mm('do_Nothing'); } catch (e) { p(e.message); }", 100);
		assertEquals("true", printed().get(0));
		assertTrue(printed().get(1).startsWith("mm对象的访问路径无效："));
		// The message for the released app mm starts with the invalid-path text, hence indexOf 0.
		assertEquals(Arrays.asList("2", "0", "创建mm失败：do_Nothing\t"), printed().subList(2, 5));
	}

	@Test
	public void singletonsResolve() throws Exception {
		open("index.ui", PAGE);
		// do_Page and do_App resolve to the very page and app objects held by the engine.
		assertSame(engine.getCurrentPage(), DoScriptEngineHelper.parseSingletonModule(engine, "do_Page"));
		assertSame(engine.getCurrentApp(), DoScriptEngineHelper.parseSingletonModule(engine, "do_App"));
		// Reading an undefined property gives undefined on each built-in singleton, and an unknown
		// type gives an invalid-path error.
		run("['do_Global', 'do_App', 'do_Page', 'do_Storage'].forEach(function (t) { p(d.sm(t).get('x')); });"
				+ "try { d.sm('do_Nothing').get('x'); } catch (e) { p(e.message); }", 100);
		assertEquals(Arrays.asList("undefined", "undefined", "undefined", "undefined", "sm对象的访问路径无效：do_Nothing"), printed());
	}

	@Test
	public void qrCodeIsCreatedAndRecognized() throws Exception {
		open("index.ui", PAGE);
		// An all-white image with no code in it, used for the recognition failure case.
		Bitmap blank = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		blank.eraseColor(0xffffffff);
		try (FileOutputStream out = new FileOutputStream(folder.getRoot() + "/blank.png")) {
			blank.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Port 0 picks a free port, and the server answers each request with the file at the same
		// path under the app's data root.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String dataRoot = engine.getCurrentApp().getDataFS().getRootPath();
		server.createContext("/", exchange -> {
			byte[] body = Files.readAllBytes(new File(dataRoot + exchange.getRequestURI().getPath()).toPath());
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			// substring(7) drops the seven-character scheme prefix of the created path, which the
			// server then finds under the data root. Empty text, an empty path and the blank image
			// each report an error through the callback.
			run("var qr = d.sm('do_QRCode'); qr.async('create', {text: 'hello 你好', length: 120}, function (path) {"
					+ "qr.async('recognition', {path: path}, function (text) { p('local ' + text); });"
					+ "qr.async('recognition', {path: 'http://127.0.0.1:" + server.getAddress().getPort() + "/' + path.substring(7)}, function (text) { p('http ' + text); }); });"
					+ "qr.async('create', {text: ''}, function (r, e) { p(e); });"
					+ "qr.async('recognition', {path: ''}, function (r, e) { p(e); });"
					+ "qr.async('recognition', {path: 'source://blank.png'}, function (r, e) { p(e); });", 3000);
		} finally {
			server.stop(0);
		}
		List<String> messages = printed();
		// containsAll is used because the async callbacks may print in any order.
		assertTrue(messages.toString(), messages.containsAll(Arrays.asList("local hello 你好", "http hello 你好", "text 参数不能为空！", "path 参数不能为空！", "do_QRCode 解析失败")));
	}

	@Test
	public void requireAndPrint() throws Exception {
		// require('util') finds script/util.js, a missing module gives an empty object, and print
		// without a category goes to DoLogEngine's tag.
		open("index.ui", PAGE, "script/util.js", "exports.twice = function (v) { return v * 2; };",
				"index.js", "var u = require('util'); deviceone.print(u.twice(21), 't'); deviceone.print(JSON.stringify(require('missing')), 't'); deviceone.print('plain');");
		assertEquals(Arrays.asList("42", "{}"), printed());
		assertEquals("plain", ShadowLog.getLogsForTag(DoLogEngine.TAG).get(0).msg);
	}

	@Test
	public void addsUIIntoLayouts() throws Exception {
		View root = open("index.ui", PAGE, "sub.ui", SUB, "sub.js", "deviceone.print(ui('c2').sync('getInit').id, 't');");
		// Each add of sub.ui runs sub.js, which prints c2, and the add result resolves to the sub
		// layout, whose id is sub. root.root names the root layout itself. An empty id, and an id
		// already used on the page, are refused.
		run("p(d.ui(d.ui('root.l').sync('add', {id: 's1', path: 'source://sub.ui'})).sync('getInit').id);"
				+ "d.ui('root.root').sync('add', {id: 's2', path: 'source://sub.ui'});"
				+ "try { d.ui('root.l').sync('add', {id: '', path: 'source://sub.ui'}); } catch (e) { p(e.message); }"
				+ "try { d.ui('root.root').sync('add', {id: 's1', path: 'source://sub.ui'}); } catch (e) { p(e.message); }", 300);
		assertEquals(Arrays.asList("c2", "sub", "c2", "id不能为空", "id冲突"), printed());
		View s1 = find("s1"), s2 = find("s2");
		assertSame(find("l"), s1.getParent());
		// In the horizontal sub layout, c2 follows c1's 25 pixels; s2 at design 300,60 sized 200
		// by 100 lands at 150,30 sized 100 by 50.
		assertBounds(((ViewGroup) s1).getChildAt(1), 25, 0, 25, 25);
		assertBounds(s2, 150, 30, 100, 50);
		// After remove the same id can be added again: a new view appears, and l holds l1, l2 and
		// s1.
		run("d.ui('root.s1').sync('remove'); d.ui('root.l').sync('add', {id: 's1', path: 'source://sub.ui'});", 100);
		assertNotSame(s1, find("s1"));
		assertEquals(3, ((ViewGroup) find("l")).getChildCount());
	}

	@Test
	public void webViewLoadsUrlAndCallsJavaScript() throws Exception {
		open("index.ui", "{type:'do_ALayout',id:'root',width:640,height:940,views:[{type:'do_WebView',id:'w',url:'source://page.html'}]}");
		WebView webView = (WebView) ((ViewGroup) find("w")).getChildAt(0);
		assertEquals("file://" + folder.getRoot() + "/page.html", shadowOf(webView).getLastLoadedUrl());
		// Once a page is loaded, changing url loads the new http address as it is.
		run("d.ui('root.w').set({url: 'http://localhost/x.html'});", 100);
		assertEquals("http://localhost/x.html", shadowOf(webView).getLastLoadedUrl());
		((DoIHtmlJavaScript) DoScriptEngineHelper.parseUIModule(engine, "root.w")).callJavaScript("go(1)");
		// callJavaScript shows up as a load of a javascript: URL.
		assertEquals("javascript:go(1)", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void runtimeIsPooledAndReleased() throws Exception {
		open("index.ui", PAGE, "script/util.js", "exports.v = 1;", "index.js", "deviceone.print(require('util').v, 't');");
		controller.pause().stop().destroy();
		DoIOHelper.writeAllText(folder.getRoot() + "/script/util.js", "exports.v = 2;");
		// Opening again after util.js changed prints 2, so the module is not served from the
		// earlier run.
		open();
		assertEquals(Arrays.asList("2"), printed());
		DoV8EngineFactory factory = DoV8EngineFactory.getInstance();
		DoV8Object runtime = factory.getJavaScript();
		// After release, the factory hands the same runtime back until its count reaches
		// USAGE_COUNT; the next release frees its env, and the factory then hands out a new one.
		while (runtime.getCount() < DoV8EngineFactory.USAGE_COUNT) {
			factory.releaseJavaScript(runtime);
			assertSame(runtime, factory.getJavaScript());
		}
		factory.releaseJavaScript(runtime);
		assertNull(runtime.getEnv());
		assertNotSame(runtime, factory.getJavaScript());
	}

	@Test
	public void callBackTaskFiresScriptCallback() throws Exception {
		open("index.ui", PAGE);
		// Swaps the dispatcher for a one-shot version that prints the text and then restores the
		// original.
		run("var dispatch = _do_callback_dispatch; _do_callback_dispatch = function (text) { p(text); _do_callback_dispatch = dispatch; };", 0);
		DoCallBackTask task = engine.createCallBackTask("onDone");
		DoInvokeResult result = new DoInvokeResult("k");
		result.setResultText("v");
		task.invoke(result);
		ExampleRun.idle(100);
		// The task sends the address, the result and the callback name as one JSON text.
		assertEquals(Arrays.asList("{\"address\":\"k\",\"result\":\"v\",\"callback\":\"onDone\"}"), printed());
		task.dispose();
		// After dispose, invoke does nothing, so the count stays at 1.
		task.invoke(result);
		ExampleRun.idle(100);
		assertEquals(1, printed().size());
	}

	@Test
	public void localFilePathsResolve() throws Exception {
		open("index.ui", PAGE);
		DoIApp app = engine.getCurrentApp();
		String root = folder.getRoot().getPath();
		assertEquals(root + "/img/a.png", DoIOHelper.getLocalFileFullPath(app, "source://img/a.png"));
		assertEquals(app.getDataFS().getRootPath() + "/b.txt", DoIOHelper.getLocalFileFullPath(app, "data://b.txt"));
		assertEquals(root + "/c.png", DoIOHelper.getLocalFileFullPath(app, "c.png"));
		for (String name : new String[] { "", null, "source://~/x", "data://../x" }) {
			try {
				DoIOHelper.getLocalFileFullPath(app, name);
				fail(name);
			} catch (Exception e) {
				assertTrue(e.getMessage().startsWith("文件名"));
			}
		}
	}

	@Test
	public void resizeScaleImageSamples() throws Exception {
		open("index.ui", PAGE);
		String path = folder.getRoot() + "/big.png";
		try (FileOutputStream out = new FileOutputStream(path)) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A width of 100 with height -1 keeps the 4:3 shape, giving 100 by 75; with both set to
		// -1, the 400 by 300 image comes back as 200 by 150.
		Bitmap byWidth = DoImageHandleHelper.resizeScaleImage(path, 100, -1);
		assertEquals(Arrays.asList(100, 75), Arrays.asList(byWidth.getWidth(), byWidth.getHeight()));
		Bitmap byScreen = DoImageHandleHelper.resizeScaleImage(path, -1, -1);
		assertEquals(Arrays.asList(200, 150), Arrays.asList(byScreen.getWidth(), byScreen.getHeight()));
	}
}
