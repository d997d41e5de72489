/*
 * Holds the framework's shared services in static fields, so any code can reach them without
 * passing references around. DoActivity.onCreate fills every slot before it builds the app and the
 * page. Helpers such as DoImageLoadHelper, DoUIContainer and DoMultitonModules read the slots
 * afterwards. Each getter returns null until its setter has run. A later setter call replaces the
 * service for all callers.
 */
package core;

import core.interfaces.DoIGlobal;
import core.interfaces.DoILogEngine;
import core.interfaces.DoIMultitonModuleGroup;
import core.interfaces.DoIPageViewFactory;
import core.interfaces.DoISingletonModuleGroup;
import core.interfaces.DoIUIModuleGroup;

/**
 * 全局服务容器，由程序启动时填充
 */
public class DoServiceContainer {
	/**
	 * DoUIContainer reads this for the screen size when it computes a page's zoom.
	 */
	private static DoIGlobal global;
	private static DoIPageViewFactory pageViewFactory;
	private static DoILogEngine logEngine;
	private static DoIUIModuleGroup uiModuleGroup;
	private static DoISingletonModuleGroup singletonModuleGroup;
	private static DoIMultitonModuleGroup multitonModuleGroup;

	public static DoIGlobal getGlobal() {
		return global;
	}

	public static void setGlobal(DoIGlobal _global) {
		global = _global;
	}

	public static DoIPageViewFactory getPageViewFactory() {
		return pageViewFactory;
	}

	public static void setPageViewFactory(DoIPageViewFactory _pageViewFactory) {
		pageViewFactory = _pageViewFactory;
	}

	public static DoILogEngine getLogEngine() {
		return logEngine;
	}

	public static void setLogEngine(DoILogEngine _logEngine) {
		logEngine = _logEngine;
	}

	public static DoIUIModuleGroup getUIModuleGroup() {
		return uiModuleGroup;
	}

	public static void setUIModuleGroup(DoIUIModuleGroup _uiModuleGroup) {
		uiModuleGroup = _uiModuleGroup;
	}

	public static DoISingletonModuleGroup getSingletonModuleGroup() {
		return singletonModuleGroup;
	}

	public static void setSingletonModuleGroup(DoISingletonModuleGroup _singletonModuleGroup) {
		singletonModuleGroup = _singletonModuleGroup;
	}

	public static DoIMultitonModuleGroup getMultitonModuleGroup() {
		return multitonModuleGroup;
	}

	public static void setMultitonModuleGroup(DoIMultitonModuleGroup _multitonModuleGroup) {
		multitonModuleGroup = _multitonModuleGroup;
	}
}
