/*
 * A UI module that holds child UI modules. loadModel builds children from the "views" JSON array
 * through the current page. addUI loads a page file into a new container and attaches its root
 * view under a script-given id. Children name this collection as parent, so they take their zoom
 * from innerXZoom and innerYZoom, which loadModel copies from this module's own zoom before it
 * creates them. didLoadView and dispose pass on to every child in the list.
 */
package core.object;

import android.view.View;

import core.helper.DoJsonHelper;
import core.interfaces.DoIPage;
import core.interfaces.DoIScriptEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * UI集合对象基类
 *
 */
public abstract class DoUIModuleCollection extends DoUIModule {

	/**
	 * Created in onInit, filled by loadModel, and null after dispose.
	 */
	private List<DoUIModule> childUIModules;

	private double innerXZoom;
	private double innerYZoom;


	protected DoUIModuleCollection() throws Exception {
		super();
	}

	/**
	 * Empty here. addUI calls it last, passing the new root module.
	 */
	public void addSubview(DoUIModule module) throws Exception {

	}



	/**
	 * 载入对应的view文件
	 * 
	 * @param _scriptEngine
	 * 
	 * @param _pageFile
	 *            要打开的页面文件
	 * @param _addFileUri
	 * @param _addFileAddress
	 * @param id
	 *            新view的id
	 */
	public String addUI(DoIScriptEngine _scriptEngine, String _pageFile, String _addFileUri, String _addFileAddress, String id) throws Exception {
		// The id must be non-empty and not already used by a module in the current container.
		if (id == null || id.length() == 0)
			throw new Exception("id不能为空");
		if (getCurrentUIContainer().getChildUIModuleByID(id) != null)
			throw new Exception("id冲突");

		DoSourceFile sf = _scriptEngine.getCurrentApp().getSourceFS().getSourceByFileName(_pageFile);
		if (sf == null)
			throw new Exception("试图打开一个无效的页面文件:" + _pageFile);

		DoIPage currentPage = _scriptEngine.getCurrentPage();
		DoUIContainer container = new DoUIContainer(currentPage);
		container.loadFromFile(sf, _addFileUri, _addFileAddress);

		DoUIModule moduleViewModel = container.getRootView();
		if (moduleViewModel == null)
			throw new Exception("创建viewModel失败");
		View v = (View) moduleViewModel.getCurrentUIModuleView();
		if (v == null)
			throw new Exception("创建view失败");
		// The new container takes the script id, and the root module is registered under that same
		// id. This lets DoUIModule.dispose unregister it by the container's id.
		moduleViewModel.getUIContainer().setID(id);
		getCurrentUIContainer().registChildUIModule(id, moduleViewModel);
		// Linking the parent makes the root module take this collection's zoom and remove itself
		// from this collection on dispose.
		moduleViewModel.setParentUICollection(this);
		container.loadDefaultScriptFile(_pageFile);

		addSubview(moduleViewModel);
		return moduleViewModel.getUniqueKey();
	}

	/**
	 * 同步方法add：把path指定的页面文件以id加入本集合，返回新视图的地址
	 */
	@Override
	public boolean invokeSyncMethod(String _methodName, JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
		if ("add".equals(_methodName)) {
			// A missing "id" becomes "", which addUI rejects. The result text is the unique key of
			// the new root module.
			_invokeResult.setResultText(addUI(_scriptEngine, DoJsonHelper.getString(_dictParas, "path", ""), null, null, DoJsonHelper.getString(_dictParas, "id", "")));
			return true;
		}
		return super.invokeSyncMethod(_methodName, _dictParas, _scriptEngine, _invokeResult);
	}

	@Override
	public void didLoadView() throws Exception {
		super.didLoadView();
		for (int i = 0; i < childUIModules.size(); i++) {
			childUIModules.get(i).didLoadView();
		}
	}

	/**
	 * 释放
	 */
	@Override
	public void dispose() {
		if (childUIModules != null) {
			// Goes backwards because each child's dispose removes the child from this list. Going
			// forwards would skip every other child.
			for (int i = childUIModules.size() - 1; i >= 0; i--) {
				childUIModules.get(i).dispose();
			}
			childUIModules.clear();
			childUIModules = null;
		}
		super.dispose();
	}
	public List<DoUIModule> getChildUIModules() {
		return childUIModules;
	}

	public double getInnerXZoom() {
		return innerXZoom;
	}

	
	public double getInnerYZoom() {
		return innerYZoom;
	}

	@Override
	public void loadModel(JSONObject _moduleNode) throws Exception {
		super.loadModel(_moduleNode);
		// The inner zoom must be set before children are created, because their getXZoom and
		// getYZoom read it from this collection.
		setInnerXZoom(getXZoom());
		setInnerYZoom(getYZoom());
		childUIModules.clear();
		JSONArray array = DoJsonHelper.getJSONArray(_moduleNode, "views");
		if (array == null)
			return;
		for (int i = 0; i < array.length(); i++) {
			JSONObject child = array.getJSONObject(i);
			DoUIModule uiModule = this.getCurrentPage().createUIModule(this.getCurrentUIContainer(), child);
			// Null results from createUIModule are skipped, so the list can be shorter than the
			// "views" array.
			if (uiModule != null) {
				uiModule.setParentUICollection(this);
				childUIModules.add(uiModule);
			}
		}
	}

	@Override
	public void onInit() throws Exception {
		super.onInit();
		childUIModules = new ArrayList<DoUIModule>();
	}

	protected void setInnerXZoom(double innerXZoom) {
		this.innerXZoom = innerXZoom;
	}

	protected void setInnerYZoom(double innerYZoom) {
		this.innerYZoom = innerYZoom;
	}

}
