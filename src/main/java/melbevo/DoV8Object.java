/*
 * Wraps one V8 runtime and its reuse count: create starts the runtime and runs the require
 * prelude, while module loading and variable clearing are posted to the UI thread as tasks, so
 * they run after the call that requests them returns. count starts at 0 and grows only through
 * increaseCount when the factory reuses the object.
 */
package melbevo;

import core.DoServiceContainer;

import net.deviceone.v8.V8;

public class DoV8Object {
	V8 runtime;
	private int count;
	
	public void clearScriptsVariables(){
		DoServiceContainer.getPageViewFactory().getAppContext().runOnUiThread(new ClearVariablesTask(this));
	}
	
	public void create(){
		runtime = V8.createV8Runtime();
		runtime.executeScript(DoScriptHost_javascript.REQUIRE_STRING);
	}
	
	public void dispose(){
		if(runtime != null){
			try{
				// Failures releasing native memory are logged, not thrown, and runtime stays set
				// in that case.
				runtime.release(false);
				runtime = null;
			}catch(Throwable ex){
				DoServiceContainer.getLogEngine().writeError("[js_env]内存释放失败", new Exception(ex));
			}
		}
	}
	
	public int getCount(){
		return count;
	}
	
	public V8 getEnv(){
		return runtime;
	}
	

	/**
	 * 加载脚本，并且以模块的方式引入
	 * @param script			脚本
	 * @param moduleName		模块名称
	 */
	public void loadScriptsAsModules(String script,String moduleName){
		DoServiceContainer.getPageViewFactory().getAppContext().runOnUiThread(new ScriptModuleLoadTask(this,script,moduleName));
	}

	public void increaseCount() {
		count++;
		
	}
}
