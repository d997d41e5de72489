/*
 * The contract between a UI object's model and the Android view that displays it, with defaults
 * for property changes, method calls and redraw.
 */
package core.interfaces;

import android.view.View;

import core.helper.DoUIModuleHelper;
import core.object.DoInvokeResult;
import core.object.DoUIModule;

import java.util.Map;

import org.json.JSONObject;

/**
 * UI对象的视图接口，实现类是Android的View；默认接受属性修改并应用共有属性，不处理方法
 */
public interface DoIUIModuleView {
	void loadView(DoUIModule _doUIModule) throws Exception;

	DoUIModule getModel();

	default boolean onPropertiesChanging(Map<String, String> _changedValues) {
		return true;
	}

	default void onPropertiesChanged(Map<String, String> _changedValues) {
		// This default and onRedraw cast the implementing object to View. An implementation that
		// is not a View therefore fails here with ClassCastException.
		DoUIModuleHelper.handleBasicViewPropertiesChanged((View) this, getModel(), _changedValues);
	}

	default boolean invokeSyncMethod(String _methodName, JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
		// Returning false tells the caller that the method name was not handled.
		return false;
	}

	default boolean invokeAsyncMethod(String _methodName, JSONObject _dictParas, DoIScriptEngine _scriptEngine, String _callbackFuncName) throws Exception {
		return false;
	}

	/**
	 * 按模型重新设置布局参数
	 */
	default void onRedraw() {
		DoUIModuleHelper.setLayoutParams((View) this, getModel());
	}

	void onDispose();
}
