/*
 * Runnable that passes one text value to the script's callback dispatcher. It wraps the value in a
 * one-element V8Array on the host's env, calls the dispatcher and logs any failure together with
 * the value.
 */
package melbevo;

import core.DoServiceContainer;

import net.deviceone.v8.V8Array;

/**
 * 在UI线程中把回调结果文本交给脚本的回调分发函数
 */
final class CallFunctionTask implements Runnable {
	/**
	 * deviceone.js定义的回调分发函数
	 */
	static final String CALLBACK_DISPATCHER = "_do_callback_dispatch";
	private final DoScriptHost_javascript host;
	private final String value;

	CallFunctionTask(DoScriptHost_javascript _host, String _value) {
		host = _host;
		value = _value;
	}

	public void run() {
		V8Array parameters = null;
		try {
			parameters = new V8Array(host.env);
			parameters.push(value);
			host.env.executeObjectFunction(CALLBACK_DISPATCHER, parameters);
		} catch (Exception e) {
			DoServiceContainer.getLogEngine().writeError("执行回调失败：" + value, e);
		} finally {
			// Null only when creating the array failed, so the release runs for every array that
			// was made.
			if (parameters != null)
				parameters.release();
		}
	}
}
