/*
 * A script engine tied to one app and one page, which loads scripts and delivers results to named
 * script callbacks.
 */
package core.interfaces;

import core.object.DoCallBackTask;
import core.object.DoInvokeResult;

/**
 * 脚本引擎接口，每个页面一个
 */
public interface DoIScriptEngine {
	void callLoadScriptsAsModel();

	void callLoadScriptsAsModel(String _script, String _modelName);

	void callLoadScriptsAsModelWithPreDefine(String _moduleName, String _script);

	void callback(String _callbackName, DoInvokeResult _invokeResult);

	/**
	 * DoCallBackTask stores an engine and a callback name, and passes results to callback when
	 * invoke is called.
	 */
	DoCallBackTask createCallBackTask(String _callbackName);

	void dispose();

	DoIApp getCurrentApp();

	DoIPage getCurrentPage();

	void init();

	void loadScripts(String _scriptText) throws Exception;

	void setCurrentApp(DoIApp _app);

	void setCurrentPage(DoIPage _page);
}
