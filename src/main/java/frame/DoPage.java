/*
 * Builds and owns one page: a JavaScript engine bound to the app and this page, the UI module tree
 * made from a page file, and the page's multiton modules. The engine is set up in the constructor.
 * open then loads the deviceone script, builds the views through a DoUIContainer, keeps the root
 * view and runs the page script. createUIModule builds one module from a container and a JSON
 * node, wiring it to this page.
 */
package frame;

import android.app.Activity;

import core.DoServiceContainer;
import core.helper.DoIOHelper;
import core.helper.DoJsonHelper;
import core.interfaces.DoIApp;
import core.interfaces.DoIPage;
import core.interfaces.DoIScriptEngine;
import core.interfaces.DoIUIModuleGroup;
import core.object.DoMultitonModule;
import core.object.DoSingletonModule;
import core.object.DoSourceFile;
import core.object.DoUIContainer;
import core.object.DoUIModule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import melbevo.DoScriptEngine_javascript;

import org.json.JSONObject;

/**
 * 页面（do_Page）：创建并保存UI对象与多实例对象，拥有自己的脚本引擎
 */
public class DoPage extends DoSingletonModule implements DoIPage {
	/**
	 * The Activity that shows this page, handed out as a plain Object by getPageView.
	 */
	private final Activity pageView;
	/**
	 * One engine per page, bound to the app and this page before init.
	 */
	private final DoIScriptEngine scriptEngine = new DoScriptEngine_javascript();
	/**
	 * A copy-on-write list, so a caller iterating what getUIModules returns is not disturbed when
	 * modules are added or removed meanwhile.
	 */
	private final List<DoUIModule> uiModules = new CopyOnWriteArrayList<DoUIModule>();
	private final DoMultitonModules multitonModules = new DoMultitonModules();
	/**
	 * Null until open has built the tree, and null again after dispose.
	 */
	private DoUIModule rootView;

	/**
	 * The app and page must both be set on the engine before init is called.
	 */
	public DoPage(Activity _pageView, DoIApp _app) throws Exception {
		super();
		setTypeID("do_Page");
		pageView = _pageView;
		scriptEngine.setCurrentApp(_app);
		scriptEngine.setCurrentPage(this);
		scriptEngine.init();
	}

	/**
	 * 载入核心脚本模块，创建页面文件的视图，再执行页面旁的脚本
	 */
	public void open(String _pageFile) throws Exception {
		// Throws when the source file system has no such file, before any script is loaded.
		DoSourceFile pageFile = scriptEngine.getCurrentApp().getSourceFS().getSourceByFileName(_pageFile);
		if (pageFile == null)
			throw new Exception("试图打开一个无效的页面文件:" + _pageFile);
		// Loaded as the module named deviceone before the view tree and page script, so scripts
		// run later can require it.
		scriptEngine.callLoadScriptsAsModel(DoIOHelper.readText(DoPage.class.getResourceAsStream("/deviceone.js")), "deviceone");
		DoUIContainer container = new DoUIContainer(this);
		container.loadFromFile(pageFile, null, null);
		// Stored before the page script runs, so code reached from that script, such as
		// DoAnimation's zoom lookup, finds the root view.
		rootView = container.getRootView();
		container.loadDefaultScriptFile(_pageFile);
	}

	@Override
	public Object getPageView() {
		return pageView;
	}

	@Override
	public DoUIModule getRootView() {
		return rootView;
	}

	@Override
	public DoIScriptEngine getScriptEngine() {
		return scriptEngine;
	}

	/**
	 * Returns null and registers nothing for a type the UI module group cannot create. Page,
	 * container and view are attached before the model and view load; only a fully loaded module
	 * is registered with its container under its ID and added to the page list.
	 */
	@Override
	public DoUIModule createUIModule(DoUIContainer _container, JSONObject _moduleNode) throws Exception {
		String typeID = DoJsonHelper.getString(_moduleNode, "type", "");
		DoIUIModuleGroup group = DoServiceContainer.getUIModuleGroup();
		DoUIModule uiModule = group.createUIModule(typeID);
		if (uiModule == null)
			return null;
		uiModule.setTypeID(typeID);
		uiModule.setCurrentPage(this);
		uiModule.setCurrentContainer(_container);
		uiModule.setCurrentUIModuleView(group.createUIModuleView(uiModule));
		uiModule.loadModel(_moduleNode);
		uiModule.loadView();
		_container.registChildUIModule(uiModule.getID(), uiModule);
		uiModules.add(uiModule);
		return uiModule;
	}

	@Override
	public void removeUIModule(DoUIModule _uiModule) {
		uiModules.remove(_uiModule);
	}

	@Override
	public List<DoUIModule> getUIModules() {
		return uiModules;
	}

	/**
	 * Returns null when the type cannot be created; only a created module is bound to this page.
	 */
	@Override
	public DoMultitonModule createMultitonModule(String _typeID, String _address) throws Exception {
		DoMultitonModule multitonModule = multitonModules.create(_typeID, _address);
		if (multitonModule != null)
			multitonModule.setCurrentPage(this);
		return multitonModule;
	}

	@Override
	public boolean deleteMultitonModule(String _address) {
		return multitonModules.delete(_address);
	}

	@Override
	public DoMultitonModule getMultitonModuleByAddress(String _address) {
		return multitonModules.getByAddress(_address);
	}

	/**
	 * The root view is cleared after disposal so a repeated call skips it; views go first, then
	 * multitons, then the engine, and the base module last.
	 */
	@Override
	public void dispose() {
		if (rootView != null) {
			rootView.dispose();
			rootView = null;
		}
		multitonModules.dispose();
		scriptEngine.dispose();
		super.dispose();
	}
}
