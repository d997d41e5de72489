/*
 * Loads one UI file into a tree of UI objects for a page. It fixes the zoom that maps designed
 * sizes to the screen, and keeps the file's objects by id for lookups such as
 * "containerId.childId". loadFromFile must run before loadDefaultScriptFile, because the script is
 * registered under this container's id. That id is taken from the root object when none was set.
 */
package core.object;

import core.DoServiceContainer;
import core.helper.DoIOHelper;
import core.helper.DoJsonHelper;
import core.helper.DoTextHelper;
import core.interfaces.DoIPage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 一个.ui文件载入的UI对象容器，按id登记其中的UI对象
 */
public class DoUIContainer {
	private final DoIPage currentPage;
	private final Map<String, DoUIModule> childUIModules = new HashMap<String, DoUIModule>();
	private DoUIModule rootView;
	private String id;
	/**
	 * Both zoom factors stay at 1 until loadFromFile sets them.
	 */
	private double innerXZoom = 1;
	private double innerYZoom = 1;

	public DoUIContainer(DoIPage _page) {
		currentPage = _page;
	}

	/**
	 * 读取.ui文件并创建全部UI对象。页面自己的容器按屏幕与根节点的宽高计算缩放，之后添加的容器沿用页面根对象的缩放
	 */
	public void loadFromFile(DoSourceFile _uiFile, String _addFileUri, String _addFileAddress) throws Exception {
		JSONObject rootNode = DoJsonHelper.loadDataFromText(_uiFile.getTxtContent());
		if (rootNode == null)
			throw new Exception("UI文件为空");
		DoUIModule pageRoot = currentPage.getRootView();
		if (pageRoot == null) {
			// A missing width falls back to 100 design units and a missing height to 80. With a
			// 1080-pixel screen and a root width of 540, xZoom is 2.
			innerXZoom = DoServiceContainer.getGlobal().getScreenWidth() / DoTextHelper.strToDouble(DoJsonHelper.getString(rootNode, "width", ""), 100);
			innerYZoom = DoServiceContainer.getGlobal().getScreenHeight() / DoTextHelper.strToDouble(DoJsonHelper.getString(rootNode, "height", ""), 80);
		} else {
			// Containers added later reuse the page root's zoom, so their objects match the scale
			// of the page already shown.
			innerXZoom = pageRoot.getXZoom();
			innerYZoom = pageRoot.getYZoom();
		}
		rootView = currentPage.createUIModule(this, rootNode);
		if (rootView == null)
			throw new Exception("创建根对象失败：" + DoJsonHelper.getString(rootNode, "type", ""));
		rootView.setUIContainer(this);
		// An id given through setID before loading is kept.
		if (id == null)
			id = rootView.getID();
		// didLoadView runs only after the whole tree exists and the root knows its container.
		rootView.didLoadView();
	}

	/**
	 * 执行页面文件旁同名的.js脚本，脚本里的ui(x)指向本容器的x；没有脚本时什么也不做
	 */
	public void loadDefaultScriptFile(String _pageFile) throws Exception {
		String scriptFile = DoIOHelper.getDirectoryName(_pageFile) + "/" + DoIOHelper.getFileNameWithoutExtension(_pageFile) + ".js";
		DoSourceFile source = currentPage.getScriptEngine().getCurrentApp().getSourceFS().getSourceByFileName(scriptFile);
		if (source != null)
			currentPage.getScriptEngine().callLoadScriptsAsModelWithPreDefine(getID(), source.getTxtContent());
	}

	public DoUIModule getRootView() {
		return rootView;
	}

	public String getID() {
		return id;
	}

	public void setID(String _id) {
		id = _id;
	}

	public void registChildUIModule(String _id, DoUIModule _uiModule) {
		childUIModules.put(_id, _uiModule);
	}

	public void unRegistChildUIModule(String _id) {
		childUIModules.remove(_id);
	}

	public DoUIModule getChildUIModuleByID(String _id) {
		return childUIModules.get(_id);
	}

	public double getInnerXZoom() {
		return innerXZoom;
	}

	public double getInnerYZoom() {
		return innerYZoom;
	}

	public void dispose() {
		childUIModules.clear();
		rootView = null;
	}
}
