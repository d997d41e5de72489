/*
 * Runs on the UI thread to call the prelude's global _do_load_scripts_as_module with the script
 * and module name, registering the module for later require. Failures are logged, and the argument
 * array is released in finally so its native handle is freed either way.
 */
package melbevo;

import core.DoServiceContainer;

import net.deviceone.v8.V8Array;

final class ScriptModuleLoadTask implements Runnable {
	final DoV8Object owner;
	private final String script;
	private final String moduleName;

	ScriptModuleLoadTask(DoV8Object instance, String scripts, String moduleName) {
		this.owner = instance;
		this.script = scripts;
		this.moduleName = moduleName;
	}

	public final void run() {
		V8Array v8Array = null;
		try {
			v8Array = new V8Array(owner.runtime);
			v8Array.push(script);
			v8Array.push(moduleName);
			owner.runtime.executeObjectFunction(DoScriptHost_javascript.LOAD_SCRIPTS_AS_MODULE, v8Array);
		} catch (Exception e) {
			DoServiceContainer.getLogEngine().writeError(
					"加载模块失败:\t" + moduleName, e);
		} finally {
			if (v8Array != null)
				v8Array.release();
		}

	}
}
