// The core script module, loaded once per runtime as "deviceone". Each object that ui, sm and mm
// return forwards its calls to the host's registered _do_* functions: a sync call returns the
// result or throws the error; an async call takes a callback(result, error) that
// _do_callback_dispatch fires by its name.
var global = this, callbacks = {}, sequence = 0;

function unpack(text) {
	var node = JSON.parse(text);
	if (node.error) throw new Error(node.error);
	return node.result;
}

function DoModule(kind, address) {
	this.kind = kind;
	this.address = address;
}

DoModule.prototype.sync = function (method, params) {
	return unpack(global["_do_" + this.kind + "_sync_invoke"](this.address, method, JSON.stringify(params || {})));
};

DoModule.prototype.async = function (method, params, callback) {
	var name = "";
	if (callback) {
		name = "callback" + (++sequence);
		callbacks[name] = callback;
	}
	global["_do_" + this.kind + "_async_invoke"](this.address, method, JSON.stringify(params || {}), name);
};

DoModule.prototype.set = function (values) {
	this.sync("set", values);
	return this;
};

DoModule.prototype.get = function (name) {
	return this.sync("get", { name: name });
};

exports.ui = function (path) {
	return new DoModule("ui", path);
};

exports.sm = function (typeID) {
	return new DoModule("sm", typeID);
};

exports.mm = function (typeID, address, scope) {
	var module = new DoModule("mm", unpack(_do_mm_createnew(typeID, address || "", scope || "")));
	module.release = function () {
		_do_mm_release(module.address);
	};
	return module;
};

exports.print = function (text, category) {
	_do_print(category || "", String(text));
};

global._do_callback_dispatch = function (text) {
	var node = JSON.parse(text), callback = callbacks[node.callback];
	if (callback) callback(node.result, node.error);
};
