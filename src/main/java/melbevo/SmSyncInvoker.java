/*
 * V8 callback that reads the path, method name and parameter text by position and returns the
 * host's synchronous singleton result to the script.
 */
package melbevo;

import net.deviceone.v8.JavaCallback;
import net.deviceone.v8.V8Array;
import net.deviceone.v8.V8Object;

/**
 * 脚本的_do_sm_sync_invoke(path, methodName, paramsText)，返回结果文本
 */
final class SmSyncInvoker implements JavaCallback {
	private final DoScriptHost_javascript host;

	SmSyncInvoker(DoScriptHost_javascript _host) {
		host = _host;
	}

	public Object invoke(V8Object _receiver, V8Array _parameters) {
		try {
			return host._do_sm_sync_invoke(_parameters.getString(0), _parameters.getString(1), _parameters.getString(2));
		} catch (Exception e) {
			// Checked exceptions are wrapped because the callback signature cannot declare them.
			throw new RuntimeException(e);
		}
	}
}
