/*
 * A page: its view, its root UI object, its script engine, the UI objects it holds and its own
 * multiton objects. Script helpers search a page's multitons before the app's. DoUIContainer calls
 * createUIModule to build the tree of a loaded file.
 */
package core.interfaces;

import core.object.DoMultitonModule;
import core.object.DoUIContainer;
import core.object.DoUIModule;

import java.util.List;

import org.json.JSONObject;

/**
 * 页面接口
 */
public interface DoIPage {
	/**
	 * 页面的视图（Activity）
	 */
	Object getPageView();

	DoUIModule getRootView();

	DoIScriptEngine getScriptEngine();

	/**
	 * 根据节点创建UI对象，类型不支持时返回null
	 */
	DoUIModule createUIModule(DoUIContainer _container, JSONObject _moduleNode) throws Exception;

	void removeUIModule(DoUIModule _uiModule);

	/**
	 * 页面上全部的UI对象
	 */
	List<DoUIModule> getUIModules();

	DoMultitonModule createMultitonModule(String _typeID, String _address) throws Exception;

	boolean deleteMultitonModule(String _address);

	DoMultitonModule getMultitonModuleByAddress(String _address);
}
