/*
 * Runnable that calls the function named by DoScriptHost_javascript.CLEAR_SCRIPTS_VARIABLES on the
 * owner's runtime with an empty argument array, logs any failure and releases the array in
 * finally.
 */
package melbevo;

import core.DoServiceContainer;

import net.deviceone.v8.V8Array;

/**
 * 在UI线程中清除运行时里除deviceone以外的已加载模块
 */
final class ClearVariablesTask implements Runnable {
	private final DoV8Object owner;

	ClearVariablesTask(DoV8Object _owner) {
		owner = _owner;
	}

	public void run() {
		V8Array parameters = null;
		try {
			parameters = new V8Array(owner.runtime);
			owner.runtime.executeObjectFunction(DoScriptHost_javascript.CLEAR_SCRIPTS_VARIABLES, parameters);
		} catch (Exception e) {
			DoServiceContainer.getLogEngine().writeError("清除脚本变量失败", e);
		} finally {
			if (parameters != null)
				parameters.release();
		}
	}
}
