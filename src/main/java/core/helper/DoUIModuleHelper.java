/*
 * Applies a module model's common properties and sizes to its Android view, and scales the design
 * margins by the model's zoom.
 */
package core.helper;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import core.object.DoUIModule;

import java.util.Map;

public class DoUIModuleHelper {
	/**
	 * 取整为像素值
	 */
	public static int getCalcValue(double _value) {
		// Math.round rounds halves upward, so 2.5 becomes 3 and -2.5 becomes -2.
		return (int) Math.round(_value);
	}

	/**
	 * 从父视图中移除
	 */
	public static void removeFromSuperview(View _view) {
		if (_view.getParent() instanceof ViewGroup)
			((ViewGroup) _view.getParent()).removeView(_view);
	}

	/**
	 * 按模型的真实宽高与按缩放计算的边空设置布局参数，位置由父视图按真实x、y摆放
	 */
	public static void setLayoutParams(View _view, DoUIModule _model) {
		int[] margins = _model.getMargins();
		double xZoom = _model.getXZoom(), yZoom = _model.getYZoom();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) _model.getRealWidth(), (int) _model.getRealHeight());
		// Margins are in the order left, top, right, bottom. With an xZoom of 1.5, a left margin
		// of 10 becomes 15.
		params.setMargins(getCalcValue(margins[0] * xZoom), getCalcValue(margins[1] * yZoom), getCalcValue(margins[2] * xZoom), getCalcValue(margins[3] * yZoom));
		_view.setLayoutParams(params);
	}

	/**
	 * 应用各视图共有的属性：visible、bgColor（RRGGBBAA）以及x、y、width、height、margin
	 */
	public static void handleBasicViewPropertiesChanged(View _view, DoUIModule _model, Map<String, String> _changedValues) {
		if (_changedValues.containsKey("visible"))
			_view.setVisibility("false".equals(_changedValues.get("visible")) ? View.GONE : View.VISIBLE);
		String bgColor = _changedValues.get("bgColor");
		if (bgColor != null && bgColor.length() == 8)
			_view.setBackgroundColor(Color.parseColor("#" + bgColor.substring(6) + bgColor.substring(0, 6)));
		for (String name : new String[] { "x", "y", "width", "height", "margin" }) {
			// Layout is rebuilt from the model once, however many geometry keys changed.
			if (_changedValues.containsKey(name)) {
				setLayoutParams(_view, _model);
				break;
			}
		}
	}
}
