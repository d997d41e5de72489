/*
 * V8 void callback that reads four string arguments by position and passes them to the host's
 * async UI module call.
 */
package melbevo;

import net.deviceone.v8.JavaVoidCallback;
import net.deviceone.v8.V8Array;
import net.deviceone.v8.V8Object;

/**
 * 脚本的_do_ui_async_invoke(path, methodName, paramsText, callbackFuncName)
 */
final class UiAsyncInvoker implements JavaVoidCallback {
	private final DoScriptHost_javascript host;

	UiAsyncInvoker(DoScriptHost_javascript _host) {
		host = _host;
	}

	public void invoke(V8Object _receiver, V8Array _parameters) {
		try {
			host._do_ui_async_invoke(_parameters.getString(0), _parameters.getString(1), _parameters.getString(2), _parameters.getString(3));
		} catch (Exception e) {
			// The callback signature declares no checked exceptions, so failures are rethrown
			// unchecked.
			throw new RuntimeException(e);
		}
	}
}
