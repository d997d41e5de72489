package core.interfaces.datamodel;

import android.view.View;

import core.interfaces.DoIScriptEngine;
import core.object.DoInvokeResult;

/**
 * 动画对象接口
 */
public interface DoIAnimation {
	/**
	 * 在视图上执行动画，结束后回调_callbackFuncName
	 */
	void setViewAnimation(View _view, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult, String _callbackFuncName);
}
