/*
 * Multiton module that keeps four numeric properties as strings and applies them to a view through
 * Android's ViewPropertyAnimator. The zoom factors are read from the page's root view on the
 * calling thread. The animation starts on the UI thread, and when it ends it calls the named
 * script callback with the given result.
 */
package frame.coreassemblys.model.animation;

import android.view.View;

import core.DoServiceContainer;
import core.interfaces.DoIScriptEngine;
import core.interfaces.datamodel.DoIAnimation;
import core.object.DoInvokeResult;
import core.object.DoMultitonModule;
import core.object.DoProperty;
import core.object.DoProperty.PropertyDataType;

/**
 * 动画：duration毫秒内把视图渐变到alpha，并平移x、y（设计单位）
 */
public class DoAnimation extends DoMultitonModule implements DoIAnimation {

	public DoAnimation() throws Exception {
		super();
	}

	@Override
	public void onInit() throws Exception {
		super.onInit();
		// Defaults: 300 ms, fully opaque, no movement.
		registProperty(new DoProperty("duration", PropertyDataType.Number, "300", false));
		registProperty(new DoProperty("alpha", PropertyDataType.Number, "1", false));
		registProperty(new DoProperty("x", PropertyDataType.Number, "0", false));
		registProperty(new DoProperty("y", PropertyDataType.Number, "0", false));
	}

	/**
	 * alpha is an absolute target, while x and y are added to the current translation, so repeated
	 * runs keep moving the view. Design units are scaled by zoom: x 100 at an x zoom of 0.5 moves
	 * 50 pixels. Property values are read when the UI thread runs the task, not when this method
	 * is called.
	 */
	@Override
	public void setViewAnimation(final View _view, final DoIScriptEngine _scriptEngine, final DoInvokeResult _invokeResult, final String _callbackFuncName) {
		final double xZoom = _scriptEngine.getCurrentPage().getRootView().getXZoom();
		final double yZoom = _scriptEngine.getCurrentPage().getRootView().getYZoom();
		DoServiceContainer.getPageViewFactory().getAppContext().runOnUiThread(new Runnable() {
			public void run() {
				_view.animate().alpha(Float.parseFloat(getPropertyValue("alpha")))
						.translationXBy((float) (Double.parseDouble(getPropertyValue("x")) * xZoom))
						.translationYBy((float) (Double.parseDouble(getPropertyValue("y")) * yZoom))
						.setDuration(Long.parseLong(getPropertyValue("duration")))
						.withEndAction(new Runnable() {
							public void run() {
								_scriptEngine.callback(_callbackFuncName, _invokeResult);
							}
						});
			}
		});
	}
}
