/*
 * Resolves the names that scripts use into module objects. UI objects are found on the engine's
 * current page, singletons come through the registered group, and multiton objects are searched in
 * the page before the app.
 */
package core.helper;

import core.DoServiceContainer;
import core.interfaces.DoIScriptEngine;
import core.object.DoMultitonModule;
import core.object.DoSingletonModule;
import core.object.DoUIContainer;
import core.object.DoUIModule;

public class DoScriptEngineHelper {
	/**
	 * 按唯一标识或"容器id.id"查找当前页面的UI对象，找不到返回null
	 */
	public static DoUIModule parseUIModule(DoIScriptEngine _scriptEngine, String _path) {
		for (DoUIModule uiModule : _scriptEngine.getCurrentPage().getUIModules()) {
			if (uiModule.getUniqueKey().equals(_path))
				return uiModule;
			DoUIContainer container = uiModule.getUIContainer();
			// For the path "list1.btn" and a container whose id is "list1", the child registered
			// as "btn" is looked up. Modules are scanned in page order, and the first match wins.
			if (container != null && _path.startsWith(container.getID() + ".")) {
				DoUIModule child = container.getChildUIModuleByID(_path.substring(container.getID().length() + 1));
				if (child != null)
					return child;
			}
		}
		return null;
	}

	/**
	 * 通过单例模块组取得单例对象
	 */
	public static DoSingletonModule parseSingletonModule(DoIScriptEngine _scriptEngine, String _typeID) throws Exception {
		return DoServiceContainer.getSingletonModuleGroup().createSingletonModule(_scriptEngine, _typeID);
	}

	/**
	 * 先在当前页面，再在应用中查找多实例对象
	 */
	public static DoMultitonModule parseMultitonModule(DoIScriptEngine _scriptEngine, String _address) {
		DoMultitonModule multitonModule = null;
		// Without a current page, only the app is searched.
		if (_scriptEngine.getCurrentPage() != null)
			multitonModule = _scriptEngine.getCurrentPage().getMultitonModuleByAddress(_address);
		if (multitonModule == null)
			multitonModule = _scriptEngine.getCurrentApp().getMultitonModuleByAddress(_address);
		return multitonModule;
	}
}
