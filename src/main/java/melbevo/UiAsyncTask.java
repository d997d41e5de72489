/*
 * Base of MmAsyncTask and SmAsyncTask: run calls the module's invokeAsyncMethod with the host's
 * engine and the callback name. Any exception is caught and logged with the module type, the
 * method name and the parameter text, so it does not escape run.
 */
package melbevo;

import core.DoServiceContainer;
import core.object.DoModuleBase;

import org.json.JSONObject;

/**
 * 在自己的线程中执行模块的异步方法，失败时记录方法名与参数文本
 */
class UiAsyncTask implements Runnable {
	private final DoScriptHost_javascript host;
	private final DoModuleBase module;
	private final String methodName;
	private final JSONObject param;
	private final String callbackFuncName;
	/**
	 * Used only in the error log.
	 */
	private final String paramsText;

	UiAsyncTask(DoScriptHost_javascript _host, DoModuleBase _module, String _methodName, JSONObject _param, String _callbackFuncName, String _paramsText) {
		host = _host;
		module = _module;
		methodName = _methodName;
		param = _param;
		callbackFuncName = _callbackFuncName;
		paramsText = _paramsText;
	}

	public void run() {
		try {
			module.invokeAsyncMethod(methodName, param, host.engine, callbackFuncName);
		} catch (Exception e) {
			DoServiceContainer.getLogEngine().writeError("执行" + module.getTypeID() + "函数失败：" + methodName + ":\t" + paramsText, e);
		}
	}
}
