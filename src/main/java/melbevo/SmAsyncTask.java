/*
 * Async task for a singleton module method; unlike MmAsyncTask, the caller supplies the parameter
 * text used in the error log.
 */
package melbevo;

import core.object.DoSingletonModule;

import org.json.JSONObject;

/**
 * 在自己的线程中执行sm的异步方法
 */
final class SmAsyncTask extends UiAsyncTask {
	SmAsyncTask(DoScriptHost_javascript _host, DoSingletonModule _sm, String _methodName, JSONObject _param, String _callbackFuncName, String _paramsText) {
		super(_host, _sm, _methodName, _param, _callbackFuncName, _paramsText);
	}
}
