/*
 * Pools V8 runtimes in a stack: getJavaScript reuses a pooled runtime and bumps its usage count or
 * creates a fresh one, and releaseJavaScript clears and repools a runtime until its count reaches
 * USAGE_COUNT, then disposes it. A fresh runtime has count 0, so it serves 51 hosts: counts 0
 * through 50, with the release at 50 discarding it.
 */
package melbevo;

import java.util.Stack;

public class DoV8EngineFactory {
	public static final int USAGE_COUNT = 50;
	public static DoV8EngineFactory v8EngineFactory = null;
	
	private Stack<DoV8Object> pool;
	
	/**
	 * Last runtime handed out; loadScriptsAsModule targets it and skips it when its count is
	 * nonzero, so shared modules load only into newly created runtimes.
	 */
	private DoV8Object current;
	
	private DoV8EngineFactory(){
		pool = new Stack<>();
	}
	
	public static DoV8EngineFactory getInstance(){
		if(v8EngineFactory == null){
			v8EngineFactory = new DoV8EngineFactory();
		}
		return v8EngineFactory;
	}
	
	public DoV8Object getJavaScript(){
		if(pool.isEmpty()){
			//创建新对象
			current = new DoV8Object();
			current.create();
		}else{
			//从栈中获取对象
			current = pool.pop();
			current.increaseCount();
		}
		
		return current;
	}
	
	public void loadScriptsAsModule(String script,String moduleName){
		if(this.current != null){
			if(this.current.getCount() == 0){
				this.current.loadScriptsAsModules(script, moduleName);
			}
		}
	}
	
	public void releaseJavaScript(DoV8Object jsObject){
		if(jsObject.getCount() < USAGE_COUNT){
			jsObject.clearScriptsVariables();
			pool.push(jsObject);
		}else{
			pool.remove(jsObject);
			jsObject.dispose();
		}
	}
}
