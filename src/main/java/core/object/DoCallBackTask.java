/*
 * Ties a script engine to one callback name, so a result can be delivered later through invoke.
 * dispose drops both references.
 */
package core.object;

import core.interfaces.DoIScriptEngine;

/**
 * 脚本回调任务，调用时触发引擎的回调
 */
public class DoCallBackTask {
	private DoIScriptEngine scriptEngine;
	private String callbackName;

	public DoCallBackTask(DoIScriptEngine _scriptEngine, String _callbackName) {
		scriptEngine = _scriptEngine;
		callbackName = _callbackName;
	}

	/**
	 * 触发回调，释放后不再触发
	 */
	public void invoke(DoInvokeResult _invokeResult) {
		if (scriptEngine != null)
			scriptEngine.callback(callbackName, _invokeResult);
	}

	public void dispose() {
		scriptEngine = null;
		callbackName = null;
	}
}
