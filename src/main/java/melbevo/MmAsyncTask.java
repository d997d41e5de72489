/*
 * Async task for a multiton method, with its arguments in a different order from UiAsyncTask; the
 * log text is String.valueOf of the JSON, so a null param is logged as null.
 */
package melbevo;

import core.object.DoMultitonModule;

import org.json.JSONObject;

/**
 * 在自己的线程中执行mm的异步方法
 */
final class MmAsyncTask extends UiAsyncTask {
	MmAsyncTask(DoScriptHost_javascript _host, JSONObject _param, DoMultitonModule _mm, String _methodName, String _callbackFuncName) {
		super(_host, _mm, _methodName, _param, _callbackFuncName, String.valueOf(_param));
	}
}
