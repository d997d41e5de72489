/*
 * Adapts the script engine interface to a JavaScript host: init creates the callback-task list and
 * a DoScriptHost_javascript, script loading and native callbacks are forwarded to that host, and
 * dispose tears both down. init must run before createCallBackTask, callback or predefined-module
 * loading, since those use the list or host it creates. The current app and page are plain holders
 * that the host reads when it resolves modules, creates or releases mm objects and reads source
 * files.
 */
package melbevo;

import core.DoServiceContainer;
import core.interfaces.DoIApp;
import core.interfaces.DoIPage;
import core.interfaces.DoIScriptEngine;
import core.object.DoCallBackTask;
import core.object.DoInvokeResult;

import java.util.ArrayList;
import java.util.List;

public class DoScriptEngine_javascript implements DoIScriptEngine {
	private DoScriptHost_javascript host;//脚本执行宿主
	private List<DoCallBackTask> callbackTasks;//回调函数集合
	private DoIApp currentApp;
	private DoIPage currentPage;

	@Override
	public void callLoadScriptsAsModel() {
	}

	/**
	 * 加载核心框架的模块
	 */
	@Override
	public void callLoadScriptsAsModel(String script, String modelName) {
		// Goes to the factory's most recently handed-out runtime rather than this engine's host,
		// and the factory loads the module only when that runtime is freshly created.
		DoV8EngineFactory.getInstance().loadScriptsAsModule(script, modelName);
		
	}
	
	@Override
	public void callLoadScriptsAsModelWithPreDefine(String moduleName,
			String script) {
		host.LoadScriptsAsModuleWithPreDefine(moduleName, script);
	}

	/**
	 * 只用于给js创建的回调方法
	 */
	@Override
	public void callback(String callbackName, DoInvokeResult invokeResult) {
		// Before init or after dispose the host is null and the callback is silently dropped.
		if (host != null) {
			if (invokeResult == null)
				invokeResult = new DoInvokeResult(null);
			invokeResult.setCallbackName(callbackName);

			String value = "";
			try {
				value = invokeResult.getResult();
			} catch (Exception e) {
				DoServiceContainer
						.getLogEngine()
						.writeError("回调函数获取参数失败："
								+ callbackName
								+ ":\t", e);
				// A failure to read the result text is logged and rethrown, so the script function
				// is not called with partial data.
				throw new RuntimeException("回调函数获取参数失败");
			}
			host.callFunction(value);

		}
	}

	/**
	 * 为签名的回调函数创建一个空的回调异步任务，用于调用时触发
	 */
	@Override
	public DoCallBackTask createCallBackTask(String callbackName) {
		DoCallBackTask task = new DoCallBackTask(this, callbackName);
		// Each task is kept so that dispose can dispose it along with the engine.
		callbackTasks.add(task);
		return task;
	}

	@Override
	public void dispose() {
		// Nulling the list and host afterwards makes a second dispose a no-op.
		if (callbackTasks != null) {
			for (DoCallBackTask callBackTask : callbackTasks) {
				callBackTask.dispose();
			}
			callbackTasks.clear();
			callbackTasks = null;
		}
		if (host != null) {
			host.dispose();
			host = null;
		}
	}

	@Override
	public DoIApp getCurrentApp() {
		return currentApp;
	}

	@Override
	public DoIPage getCurrentPage() {
		return currentPage;
	}

	@Override
	public void init() {
		callbackTasks = new ArrayList<DoCallBackTask>();
		host = new DoScriptHost_javascript(this);
	}

	@Override
	public void loadScripts(String scriptText) throws Exception {
		if (host != null) {
			host.loadScripts(scriptText);
		}
	}

	@Override
	public void setCurrentApp(DoIApp app) {
		currentApp = app;
	}

	@Override
	public void setCurrentPage(DoIPage page) {
		currentPage = page;
	}
}
