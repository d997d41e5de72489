/*
 * Base class for script-driven UI modules. It registers the layout properties in onInit and scales
 * x, y, width and height by the zoom of the enclosing collection or container. Method calls and
 * property changes that it does not handle itself go to the attached view object. The calls must
 * come in order: onInit creates the change map and registers the properties, loadModel copies JSON
 * values into them and records each one, and loadView gives the module to the view and replays the
 * recorded changes once. dispose unlinks the view, page, containers and parent collection before
 * the base class disposes.
 */
package core.object;

import android.view.View;

import core.DoServiceContainer;
import core.helper.DoAnimatorHelper;
import core.helper.DoJsonHelper;
import core.helper.DoScriptEngineHelper;
import core.helper.DoTextHelper;
import core.helper.DoUIModuleHelper;
import core.interfaces.DoIScriptEngine;
import core.interfaces.DoIUIModuleView;
import core.interfaces.datamodel.DoIAnimation;
import core.object.DoProperty.PropertyDataType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 界面UIModule类
 */
public abstract class DoUIModule extends DoModuleBase {

	/**
	 * Container that registered this module. Its zoom is used when there is no parent collection,
	 * and dispose unregisters the module from it by id.
	 */
	private DoUIContainer currentContainer;
	private DoIUIModuleView currentUIModuleView;
	/**
	 * Container owned by this module, such as the one addUI builds from a page file. It is
	 * disposed together with this module.
	 */
	private DoUIContainer uiContainer;
	/**
	 * When set, zoom is read from this collection instead of the current container, and dispose
	 * removes this module from its child list.
	 */
	private DoUIModuleCollection parentCollection;
	protected DoUIModule() throws Exception {
		super();
	}

	/**
	 * The id is read once. Later changes to the "id" property do not change what getID returns.
	 */
	private String cachedID;
	/**
	 * Values applied by loadModel, kept until loadView replays them to the view. Null after
	 * loadView or dispose.
	 */
	private Map<String, String> changedProperties;
	// 布局参数类型
	private String layoutParamsType;

	public void didLoadView() throws Exception {

	}

	/**
	 * 释放
	 */
	@Override
	public void dispose() {
		// The view is disposed first, so later calls that check for a view (property changes,
		// invoke fallbacks) do nothing.
		if (currentUIModuleView != null) {
			currentUIModuleView.onDispose();
			currentUIModuleView = null;
		}
		if (changedProperties != null) {
			changedProperties.clear();
			changedProperties = null;
		}
		if (getCurrentPage() != null) {
			getCurrentPage().removeUIModule(this);
			setCurrentPage(null);
		}
		if (currentContainer != null) {
			currentContainer.unRegistChildUIModule(getID());
		}
		// The owned container was registered in the parent collection's container under its own id
		// (see addUI), so it is unregistered under that id before it is disposed.
		if (uiContainer != null) {
			if (parentCollection != null && parentCollection.getCurrentUIContainer() != null) {
				parentCollection.getCurrentUIContainer().unRegistChildUIModule(uiContainer.getID());
			}
			uiContainer.dispose();
			uiContainer = null;
		}
		if (parentCollection != null) {
			parentCollection.getChildUIModules().remove(this);
			parentCollection = null;
		}
		super.dispose();

	}

	/**
	 * 获取当前容器
	 * 
	 * @return
	 */
	public DoUIContainer getCurrentUIContainer() {
		return currentContainer;
	}

	public DoIUIModuleView getCurrentUIModuleView() {
		return currentUIModuleView;
	}

	/**
	 * 获取方向
	 * 
	 * @return
	 */
	public String getDirection() {
		// A property that is not registered gives null instead of an exception.
		return dictProperties.get("direction") == null ? null : dictProperties.get("direction").getValue();
	}

	/**
	 * 获取尾部视图
	 * 
	 * @return
	 */
	public String getFooterView() {
		return dictProperties.get("footerView") == null ? null : dictProperties.get("footerView").getValue();
	}

	/**
	 * 获取头部视图
	 * 
	 * @return
	 */
	public String getHeaderView() {
		return dictProperties.get("headerView") == null ? null : dictProperties.get("headerView").getValue();
	}

	/**
	 * 获取高度
	 * 
	 * @return
	 */
	public double getHeight() {
		// Assumes onInit has registered "height". The value "-1" maps to the marker -2.0, which
		// getRealHeight passes through unscaled. Otherwise the text is parsed, with 80 (the
		// registered default) as the second argument.
		String value = dictProperties.get("height").getValue();
		if (value != null && "-1".equals(value))
			return -2.0;
		else
			return DoTextHelper.strToDouble(value, 80);
	}

	public String getID() {
		// A null property value is stored as "", so later calls do not read the property again.
		if (cachedID == null) {
			cachedID = dictProperties.get("id").getValue();
			if (cachedID == null)
				cachedID = "";
		}
		return cachedID;
	}

	/**
	 * 获取style
	 * 
	 * @return
	 */
	public String getLayoutParamsType() {
		return layoutParamsType;
	}

	/**
	 * 获取边空 0,0,0,0
	 * 
	 * @return
	 */
	public int[] getMargins() {
		// Turns the margin text, registered with the default "0,0,0,0", into an int array through
		// DoTextHelper.split.
		return DoTextHelper.split(dictProperties.get("margin").getValue());
	}

	public DoUIModuleCollection getParentUICollection() {
		return parentCollection;
	}

	/**
	 * 获取View的真实高度
	 * 
	 * @return
	 */
	public double getRealHeight() {
		// The -2.0 marker from getHeight is returned as is. Otherwise the height is multiplied by
		// the Y zoom, with a zoom of 0 or less treated as 1. For example, height 80 with zoom 1.5
		// gives 120 before getCalcValue.
		if (getHeight() == -2.0)
			return getHeight();
		else
			return DoUIModuleHelper.getCalcValue(getHeight() * (getYZoom() <= 0 ? 1 : getYZoom()));
	}

	/**
	 * 获取View的实际宽度
	 * 
	 * @return
	 */
	public double getRealWidth() {
		// Same rule as getRealHeight, but with width and the X zoom. Width 100 with zoom 0 is
		// scaled by 1, giving 100 before getCalcValue.
		if (getWidth() == -2.0) {
			return getWidth();
		} else {
			return DoUIModuleHelper.getCalcValue(getWidth() * (getXZoom() <= 0 ? 1 : getXZoom()));
		}

	}

	
	
	/**
	 * 获取View的实际X坐标
	 * 
	 * @return
	 */
	public double getRealX() {
		// Zoom of 0 or less counts as 1. For example, x 10 with zoom 2 gives 20 before
		// getCalcValue.
		return DoUIModuleHelper.getCalcValue(getX() * (getXZoom() <= 0 ? 1 : getXZoom()));
	}

	/**
	 * 获取View的实际Y坐标
	 * 
	 * @return
	 */
	public double getRealY() {
		return DoUIModuleHelper.getCalcValue(getY() * (getYZoom() <= 0 ? 1 : getYZoom()));
	}

	public DoUIContainer getUIContainer() {
		return uiContainer;
	}

	/**
	 * 获取宽度
	 * 
	 * @return
	 */
	public double getWidth() {
		String value = dictProperties.get("width").getValue();
		if (value != null && "-1".equals(value))
			return -2.0;
		else
			return DoTextHelper.strToDouble(value, 100);

	}

	

	/**
	 * 获取x坐标
	 * 
	 * @return
	 */
	public double getX() {
		return DoTextHelper.strToDouble(dictProperties.get("x").getValue(), 0);
	}

	public double getXZoom() {
		// The parent collection takes priority. Without one, currentContainer must already be set
		// or this call fails.
		return parentCollection != null ? parentCollection.getInnerXZoom() : currentContainer.getInnerXZoom();
	}

	
	/**
	 * 获取y坐标
	 * 
	 * @return
	 */
	public double getY() {
		return DoTextHelper.strToDouble(dictProperties.get("y").getValue(), 0);
	}

	public double getYZoom() {
		return parentCollection != null ? parentCollection.getInnerYZoom() : currentContainer.getInnerYZoom();
	}

	/**
	 * 调用异步方法，JS运行会进入此方法
	 * 
	 * @param _methodName
	 * @param _dictParas
	 * @param _scriptEngine
	 * @param _callbackFuncName
	 */
	@Override
	public boolean invokeAsyncMethod(String _methodName, JSONObject _dictParas, DoIScriptEngine _scriptEngine, String _callbackFuncName) throws Exception {
		// 自己的方法，进入此处处理，处理完成return;
		if (super.invokeAsyncMethod(_methodName, _dictParas, _scriptEngine, _callbackFuncName))
			return true;
		/********************** 动画处理开始 ***************************/
		DoInvokeResult _invokeResult = new DoInvokeResult(getUniqueKey());
		// "animate" needs a non-empty "animation" parameter that resolves to a multiton module. A
		// resolved module that is not a DoIAnimation is skipped, but the call is still reported as
		// handled.
		if ("animate".equals(_methodName)) {
			String animation = DoJsonHelper.getString(_dictParas, "animation", null);
			if (animation == null || animation.length() <= 0)
				throw new Exception("未指定animate的animation参数！");
			DoMultitonModule _animation = DoScriptEngineHelper.parseMultitonModule(_scriptEngine, animation);
			if (_animation == null)
				throw new Exception("animate的animation参数无效！");
			if (_animation instanceof DoIAnimation) {
				((DoIAnimation) _animation).setViewAnimation((View) currentUIModuleView, _scriptEngine, _invokeResult, _callbackFuncName);
			}
			return true;
		}
		/********************** 动画处理结束 ***************************/
		if (currentUIModuleView != null) {
			// Methods not handled by the base class or by animate go to the view. Without a view
			// the call is reported as unhandled.
			return currentUIModuleView.invokeAsyncMethod(_methodName, _dictParas, _scriptEngine, _callbackFuncName);
		}
		return false;

	}

	/**
	 * 同步方法，JS脚本调用该组件对象方法时会被调用，可以根据_methodName调用相应的接口实现方法；
	 * 
	 * @param _methodName
	 *            方法名称
	 * @param _dictParas
	 *            参数（K,V）
	 * @param _scriptEngine
	 * @param _invokeResult
	 *            返回值
	 */
	@Override
	public boolean invokeSyncMethod(String _methodName, JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
		// 自己的方法，进入此处处理，处理完成return;
		if (super.invokeSyncMethod(_methodName, _dictParas, _scriptEngine, _invokeResult))
			return true;
		// getInit gives the script the module's id, type, unique key (as "address") and tag.
		if ("getInit".equals(_methodName)) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", this.getID());
			jsonObject.put("type", getTypeID());
			jsonObject.put("address", getUniqueKey());
			jsonObject.put("tag", this.getPropertyValue("tag"));
			_invokeResult.setResultNode(jsonObject);
			return true;
		} else if ("redraw".equals(_methodName)) {
			// Needs a view to be attached.
			currentUIModuleView.onRedraw();
			return true;
		} else if ("remove".equals(_methodName)) {
			// When there is no view, nothing is removed or disposed, but the call still counts as
			// handled.
			View view = (View) getCurrentUIModuleView();
			if (view != null) {
				DoUIModuleHelper.removeFromSuperview(view);
				this.dispose();
			}
			return true;
		}else if("getRect".equals(_methodName)){
			View view = (View) getCurrentUIModuleView();
			// View coordinates are divided by the zoom to get back to unscaled units. For example,
			// a view at x 200 with X zoom 2 reports x 100.
			double x = view.getX() / getXZoom();
			double y = view.getY() / getYZoom();
			double width = view.getWidth() / getXZoom();
			double height = view.getHeight() / getYZoom();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("x", x);
			jsonObject.put("y", y);
			jsonObject.put("height", height);
			jsonObject.put("width", width);
			_invokeResult.setResultNode(jsonObject);
			return true;
		}

		else if ("show".equals(_methodName)) {
			// The animation type defaults to null and the time to 300. The "visible" property in
			// the view's model is also updated, so later reads of it agree with the view.
			DoAnimatorHelper.showUIView((View) getCurrentUIModuleView(), DoJsonHelper.getString(_dictParas, "animationType", null), DoJsonHelper.getInt(_dictParas, "animationTime", 300));
			getCurrentUIModuleView().getModel().setPropertyValue("visible", "true");
			return true;
		} else if ("hide".equals(_methodName)) {
			DoAnimatorHelper.hideUIView((View) getCurrentUIModuleView(), DoJsonHelper.getString(_dictParas, "animationType", null), DoJsonHelper.getInt(_dictParas, "animationTime", 300));
			getCurrentUIModuleView().getModel().setPropertyValue("visible", "false");
			return true;
		}
		if (currentUIModuleView != null) {
			return currentUIModuleView.invokeSyncMethod(_methodName, _dictParas, _scriptEngine, _invokeResult);
		}
		return false;
	}

	public void loadModel(JSONObject _moduleNode) throws Exception {
		// Needs changedProperties to be non-null: onInit must have run, and loadView and dispose
		// must not have run yet.
		changedProperties.clear();
		Iterator<String> it = dictProperties.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			DoProperty p = dictProperties.get(key);
			Object value = null;
			// Only registered keys are read from the JSON. Keys absent from the node keep their
			// current values and are not recorded.
			if (_moduleNode.has(key))
				value = _moduleNode.get(key);

			if (value != null) {
				// Each JSON value is turned into text, with the property's default as fallback,
				// and recorded for loadView to replay.
				p.setValue(DoJsonHelper.getText(value, p.getDefaultValue()));
				changedProperties.put(key, p.getValue());
			}
		}
	}

	public void loadView() throws Exception {
		if (currentUIModuleView != null) {
			currentUIModuleView.loadView(this);
			// android要执行一次属性修改
			onPropertiesChanged(changedProperties);
			if (changedProperties != null) {
				changedProperties.clear();
				changedProperties = null;
			}
		}
	}

	@Override
	public void onInit() throws Exception {
		super.onInit();
		// The change map must exist before loadModel runs.
		changedProperties = new HashMap<String, String>();
		this.registProperty(new DoProperty("id", PropertyDataType.String, "", false));
		this.registProperty(new DoProperty("x", PropertyDataType.Number, "0", false));
		this.registProperty(new DoProperty("y", PropertyDataType.Number, "0", false));
		this.registProperty(new DoProperty("width", PropertyDataType.Number, "100", false));
		this.registProperty(new DoProperty("height", PropertyDataType.Number, "80", false));
		this.registProperty(new DoProperty("visible", PropertyDataType.Bool, "true", false));
		this.registProperty(new DoProperty("bgColor", PropertyDataType.String, "", false));
		this.registProperty(new DoProperty("tag", PropertyDataType.String, "", false));
		this.registProperty(new DoProperty("border", PropertyDataType.String, "", false));
		this.registProperty(new DoProperty("margin", PropertyDataType.String, "0,0,0,0", false));

	}

	/**
	 * 属性修改完成
	 * 
	 * @param _changedValues
	 *            改变的键值对（K,V）
	 */
	@Override
	public void onPropertiesChanged(final Map<String, String> _changedValues) {
		// View updates run on the app's UI thread. The view is checked inside the Runnable because
		// it can be disposed before the Runnable runs.
		DoServiceContainer.getPageViewFactory().getAppContext().runOnUiThread(new Runnable() {
			public void run() {
				if (getCurrentUIModuleView() != null) {
					getCurrentUIModuleView().onPropertiesChanged(_changedValues);
				}
			}
		});
	}

	/**
	 * 预处理属性
	 * 
	 * @param _changedValues
	 *            改变的键值对（K,V）
	 * @return false：不支持属性修改；true：可以支持修改
	 */
	@Override
	public boolean onPropertiesChanging(Map<String, String> _changedValues) {
		// With no view attached, every change is accepted. Otherwise the view decides.
		return (getCurrentUIModuleView() == null) || getCurrentUIModuleView().onPropertiesChanging(_changedValues);
	}

	/**
	 * 设置UIModule的Container类
	 * 
	 * @param container
	 */
	public void setCurrentContainer(DoUIContainer container) {
		this.currentContainer = container;
	}

	/**
	 * 设置View实现类
	 * 
	 * @param viewImpl
	 */
	public void setCurrentUIModuleView(DoIUIModuleView viewImpl) {
		this.currentUIModuleView = viewImpl;
	}

	/**
	 * 设置style
	 */
	public void setLayoutParamsType(String _style) {
		this.layoutParamsType = _style;
	}

	public void setParentUICollection(DoUIModuleCollection parent) {
		this.parentCollection = parent;
	}

	public void setUIContainer(DoUIContainer container) {
		this.uiContainer = container;
	}
}
