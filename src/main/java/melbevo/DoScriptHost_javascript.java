/*
 * Bridges a V8 runtime and native modules: the constructor borrows a runtime from
 * DoV8EngineFactory and registers Java callbacks under global _do_* names, which script uses to
 * invoke UI, sm and mm modules, create or release mm instances, fetch module source and print.
 * Each invoke handler resolves the module path through DoScriptEngineHelper and parses the JSON
 * parameter text. Sync handlers log errors and record them on the DoInvokeResult whose text they
 * return to script. Async results come back through callFunction, which posts work to the UI
 * thread, and dispose hands the runtime back to the factory.
 */
package melbevo;

import core.DoServiceContainer;
import core.helper.DoJsonHelper;
import core.helper.DoScriptEngineHelper;
import core.interfaces.DoIApp;
import core.interfaces.DoIPage;
import core.interfaces.DoIScriptEngine;
import core.object.DoInvokeResult;
import core.object.DoMultitonModule;
import core.object.DoSingletonModule;
import core.object.DoSourceFile;
import core.object.DoUIModule;

import net.deviceone.v8.V8;

import org.json.JSONObject;

public class DoScriptHost_javascript {
	DoIScriptEngine engine;
	private DoV8Object javaScript;
	/**
	 * Prelude run once per new runtime; it defines a caching global require that fetches source
	 * text through _do_require, plus the two helpers named by the constants below.
	 */
	public final static String REQUIRE_STRING = "!function(e){var t;t=function(e){this.id=e},t.fz=t.prototype={constructor:t},t.Loaded={},t.S=function(t){return e._do_require(t)},t.F=function(e){return new Function(\"module\",\"exports\",\"require\",\"__filename\",e)},t.fz.c=function(o){var r={exports:{}};return t.F(o).call(e,r,r.exports,t.R,this.id),this.exports=r.exports,this},t.fz.s=function(){return t.Loaded[this.id]=this,this},t.L=function(e,o){return new t(o).c(e).s().exports},e.require=t.R=function(e){var o=t.Loaded[e];return o?o.exports:t.L(t.S(e),e)},e._do_load_scripts_as_module=function(e,o){new t(o).c(e).s()},e._do_clear_scripts_variables=function(){var e;for(e in t.Loaded)t.Loaded.hasOwnProperty(e)&&\"deviceone\"!==e&&(t.Loaded[e]=void 0,delete t.Loaded[e])}}(this);";
	public final static String LOAD_SCRIPTS_AS_MODULE = "_do_load_scripts_as_module";
	public final static String CLEAR_SCRIPTS_VARIABLES = "_do_clear_scripts_variables";
	V8 env;

	public DoScriptHost_javascript(DoIScriptEngine engine) {
		this.engine = engine;
		try {
			// If anything here fails the error is only logged, leaving javaScript or env null;
			// callFunction then skips its work.
			javaScript = DoV8EngineFactory.getInstance().getJavaScript();
			env = javaScript.getEnv();
			env.registerJavaMethod(new UiSyncInvoker(this),
					"_do_ui_sync_invoke");
			env.registerJavaMethod(new UiAsyncInvoker(this),
					"_do_ui_async_invoke");
			env.registerJavaMethod(new SmSyncInvoker(this),
					"_do_sm_sync_invoke");
			env.registerJavaMethod(new SmAsyncInvoker(this),
					"_do_sm_async_invoke");
			env.registerJavaMethod(new MmSyncInvoker(this),
					"_do_mm_sync_invoke");
			env.registerJavaMethod(new MmAsyncInvoker(this),
					"_do_mm_async_invoke");
			// These three bind methods of this class by name, so each parameter type array must
			// match the Java signature of the method with that name.
			env.registerJavaMethod(this, "_do_mm_createnew", "_do_mm_createnew",
					new Class<?>[] { String.class, String.class, String.class });
			env.registerJavaMethod(this, "_do_mm_release", "_do_mm_release",
					new Class<?>[] { String.class });
			env.registerJavaMethod(this, "_do_require", "_do_require",
					new Class<?>[] { String.class });
			env.registerJavaMethod(new PrintInvoker(this), "_do_print");
		} catch (Exception e) {
			DoServiceContainer.getLogEngine().writeError(
					"DoScriptHost_javascript init失败", e);
		}

	}

	public void LoadScriptsAsModuleWithPreDefine(String moduleName,
			String scripts) {
		// The preamble gives each module the globals deviceone, ui, sm and mm; ui prefixes its
		// argument with the module name, so in module "home" ui("btn") asks deviceone.ui for
		// "home.btn".
		StringBuffer sb = new StringBuffer(
				("var deviceone, ui, sm, mm;" + "deviceone = require(\"deviceone\");"
						+ "ui = function (x) { return deviceone.ui(\"${R}.\"+ x); };"+ "sm = deviceone.sm; mm = deviceone.mm;").replace("${R}", moduleName));
		sb.append(scripts);
		// DoV8Object posts the load to the UI thread, so the module may not be registered yet when
		// this returns.
		javaScript.loadScriptsAsModules(sb.toString(), moduleName);
	}

	/**
	 * mm异步调用的处理方法
	 */
	public void _do_mm_async_invoke(String mmPath, String methodName,
			String paramsText, String callbackFuncName) {
		// 解析模块
		try {
			DoMultitonModule mm = DoScriptEngineHelper.parseMultitonModule(engine,
					mmPath);
			if (mm == null)
				throw new Exception("mm对象的访问路径无效：" + mmPath);

			JSONObject param = DoJsonHelper.loadDataFromText(paramsText);
			// An "on" call is handed to the module on the calling thread together with the
			// callback name; any other method runs in MmAsyncTask on a new thread so the script
			// thread does not wait for it.
			if ("on".equals(methodName)) {
				mm.invokeAsyncMethod(methodName, param, engine, callbackFuncName);
			} else {
				Thread thread = new Thread(new MmAsyncTask(this, param, mm,
						methodName, callbackFuncName));
				thread.start();
			}
		} catch (Exception e) {
			DoServiceContainer.getLogEngine().writeError(
					"执行mm函数失败：" + methodName + ":\t" + paramsText, e);
		}

	}

	/**
	 * 创建一个mm对象
	 */
	public String _do_mm_createnew(String typeID, String address, String scope) throws Exception {
		DoInvokeResult invokeResult = new DoInvokeResult(null);
		try {
			DoMultitonModule mm;
			// Only the exact scope "app" creates the instance on the app; any other value,
			// including null, targets the current page, which must exist.
			if ("app".equals(scope)) {
				DoIApp app = engine.getCurrentApp();
				mm = app.createMultitonModule(typeID, address);
			} else {
				DoIPage currentPage = engine.getCurrentPage();
				if (currentPage == null)
					throw new Exception("创建mm时，当前的页面无效！");
				mm = currentPage.createMultitonModule(typeID, address);
			}
			if (mm == null)
				throw new Exception("创建mm失败：" + typeID + "\t" + address);

			// On success script receives the instance's unique key; any failure is recorded on the
			// result instead of propagating.
			invokeResult.setResultText(mm.getUniqueKey());
		} catch (Exception e) {
			DoServiceContainer.getLogEngine().writeError(
					"创建mm失败：" + typeID + "\t" + address, e);
			invokeResult.setException(e);
		}

		return invokeResult.getResult();
	}

	/**
	 * 释放创建mm
	 */
	public void _do_mm_release(String address) {
		try {
			DoIPage currentPage = engine.getCurrentPage();
			// The page is tried first; the app is asked only when there is no page or the page
			// reports it did not hold that address.
			if (currentPage == null
					|| !currentPage.deleteMultitonModule(address)) {
				DoIApp currentApp = engine.getCurrentApp();
				currentApp.deleteMultitonModule(address);
			}
		} catch (Exception e) {
			DoServiceContainer.getLogEngine().writeError("释放mm失败：" + address,
					e);
		}
	}

	public String _do_mm_sync_invoke(String mmPath, String methodName,
			String paramsText) throws Exception {
		DoInvokeResult _invokeResult = new DoInvokeResult(null);
		try {
			DoMultitonModule mm = DoScriptEngineHelper.parseMultitonModule(engine,
					mmPath);
			if (mm == null)
				throw new Exception("mm对象的访问路径无效：" + mmPath);
			JSONObject param = DoJsonHelper.loadDataFromText(paramsText);
			if (param == null)
				param = new JSONObject();

			mm.invokeSyncMethod(methodName, param, engine, _invokeResult);

		} catch (Exception e) {
			DoServiceContainer.getLogEngine().writeError(
					"执行mm函数失败：" + methodName + ":\t" + paramsText, e);
			_invokeResult.setException(e);
		}
		return _invokeResult.getResult();
	}

	public void _do_print(String category, String message) {
		DoServiceContainer.getLogEngine().writeInfo(category, message);
	}

	public String _do_require(String filename) {
		try {

			// Null or empty names yield empty source without touching the file system.
			if (filename == null || filename.length() <= 0) {
				return "";
			}

			if (!filename.startsWith("source://")) {
				filename = "source://script/" + filename;
			}

			filename = filename + ".js";

			DoSourceFile source = engine.getCurrentApp().getSourceFS()
					.getSourceByFileName(filename);
			// A missing file, like any caught error, yields an empty string rather than an
			// exception, so script sees empty source.
			return source != null ? source.getTxtContent() : "";
		} catch (Exception e) {
			DoServiceContainer.getLogEngine().writeError(
					"导入文件失败：" + filename, e);
		}

		return "";
	}

	/**
	 * sm异步调用的处理方法
	 */
	public void _do_sm_async_invoke(String smPath, String methodName,
			String paramsText, String callbackFuncName) throws Exception {
		// 解析模块
		try {
			DoSingletonModule sm = DoScriptEngineHelper.parseSingletonModule(engine,
					smPath);
			if (sm == null)
				throw new Exception("sm对象的访问路径无效：" + smPath);

			JSONObject param = DoJsonHelper.loadDataFromText(paramsText);
			if (param == null)
				param = new JSONObject();

			// Same split as for mm: "on" runs inline with the callback name, anything else runs
			// SmAsyncTask on its own thread, which also receives the raw parameter text.
			if ("on".equals(methodName)) {
				sm.invokeAsyncMethod(methodName, param, engine, callbackFuncName);
			} else {

				Thread thread = new Thread(new SmAsyncTask(this, sm, methodName,
						param, callbackFuncName, paramsText));
				thread.start();

			}

		} catch (Exception e) {
			DoServiceContainer.getLogEngine().writeError(
					"执行sm函数失败：" + methodName + ":\t" + paramsText, e);
		}
	}

	/**
	 * sm的同步调用的处理方法
	 */
	public String _do_sm_sync_invoke(String smPath, String methodName,
			String paramsText) throws Exception {
		DoInvokeResult _invokeResult = new DoInvokeResult(null);
		try {
			DoSingletonModule sm = DoScriptEngineHelper.parseSingletonModule(engine,
					smPath);
			if (sm == null)
				throw new Exception("sm对象的访问路径无效：" + smPath);

			JSONObject param = DoJsonHelper.loadDataFromText(paramsText);
			if (param == null)
				param = new JSONObject();

			// The module writes its return value or error into _invokeResult, whose text is
			// returned to script.
			sm.invokeSyncMethod(methodName, param, engine, _invokeResult);

		} catch (Exception e) {
			DoServiceContainer.getLogEngine().writeError(
					"执行sm函数失败：" + methodName + ":\t" + paramsText, e);
			_invokeResult.setException(e);
		}
		return _invokeResult.getResult();
	}

	/**
	 * UI异步调用的处理方法
	 */
	public void _do_ui_async_invoke(String uiPath, String methodName,
			String paramsText, String callbackFuncName) throws Exception {

		// 解析模块
		try {
			DoUIModule uiModule = DoScriptEngineHelper.parseUIModule(engine, uiPath);
			if (uiModule == null)
				throw new Exception("UI对象的访问路径无效：" + uiPath);
			JSONObject param = DoJsonHelper.loadDataFromText(paramsText);
			if (param == null)
				param = new JSONObject();

			// "on" registers with the UI module inline; other methods run UiAsyncTask on a new
			// thread.
			if ("on".equals(methodName)) {
				uiModule.invokeAsyncMethod(methodName, param, engine,
						callbackFuncName);
			} else {
				Thread thread = new Thread(new UiAsyncTask(this, uiModule,
						methodName, param, callbackFuncName, paramsText));
				thread.start();
			}

		} catch (Exception e) {
			DoServiceContainer.getLogEngine().writeError(
					"执行ui函数失败：" + methodName + ":\t" + paramsText, e);
		}

	}

	/**
	 * UI同步调用的处理方法
	 */
	public String _do_ui_sync_invoke(String uiPath, String methodName,
			String paramsText) throws Exception {
		DoInvokeResult _invokeResult = new DoInvokeResult(null);

		try {
			DoUIModule uiModule = DoScriptEngineHelper.parseUIModule(engine, uiPath);
			if (uiModule == null)
				throw new Exception("UI对象的访问路径无效：" + uiPath);
			
			// The parameter text is copied before parsing; a null paramsText makes this throw,
			// which is caught, logged and recorded like any other failure.
			JSONObject jsonObject = DoJsonHelper.loadDataFromText(new String(paramsText));
			if (jsonObject == null)
				jsonObject = new JSONObject();

			uiModule.invokeSyncMethod(methodName, jsonObject, engine,
					_invokeResult);

		} catch (Exception e) {
			DoServiceContainer.getLogEngine().writeError(
					"执行ui函数失败：" + methodName + ":\t" + paramsText, e);
			_invokeResult.setException(e);
		}
		return _invokeResult.getResult();
	}

	/**
	 * 在UI线程中把回调结果交给脚本执行
	 */
	public void callFunction(String value) {
		if (env != null) {
			// Script execution is posted to the UI thread via CallFunctionTask, so callbacks
			// raised on worker threads reach the runtime there and this returns before the script
			// runs.
			DoServiceContainer.getPageViewFactory().getAppContext().runOnUiThread(new CallFunctionTask(this, value));
		}
	}

	public void dispose() {
		// The runtime goes back to the factory, which repools or disposes it; with engine null,
		// module invokes through this host can no longer resolve anything.
		DoV8EngineFactory.getInstance().releaseJavaScript(javaScript);
		engine = null;
	}

	public void loadScripts(String scriptText) {
		// Unlike module loading, this executes immediately on the calling thread.
		env.executeScript(scriptText);
	}
}
