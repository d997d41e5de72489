/*
 * V8 void callback that forwards its first two string arguments to the host's print; no wrapping
 * is needed because that call declares no checked exception.
 */
package melbevo;

import net.deviceone.v8.JavaVoidCallback;
import net.deviceone.v8.V8Array;
import net.deviceone.v8.V8Object;

/**
 * 脚本的_do_print(category, message)
 */
final class PrintInvoker implements JavaVoidCallback {
	private final DoScriptHost_javascript host;

	PrintInvoker(DoScriptHost_javascript _host) {
		host = _host;
	}

	public void invoke(V8Object _receiver, V8Array _parameters) {
		host._do_print(_parameters.getString(0), _parameters.getString(1));
	}
}
