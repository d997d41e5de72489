/*
 * The script-callable methods of the QR code module. Each takes JSON parameters, the calling
 * engine and the name of a script callback.
 */
package cyrenor.define;

import core.interfaces.DoIScriptEngine;

import org.json.JSONObject;

/**
 * do_QRCode的方法定义
 */
public interface do_QRCode_IMethod {
	void create(JSONObject _dictParas, DoIScriptEngine _scriptEngine, String _callbackFuncName) throws Exception;

	void recognition(JSONObject _dictParas, DoIScriptEngine _scriptEngine, String _callbackFuncName) throws Exception;
}
