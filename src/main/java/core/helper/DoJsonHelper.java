/*
 * Reads values from org.json nodes and falls back to defaults instead of throwing.
 */
package core.helper;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoJsonHelper {
	/**
	 * 取文本值，没有该键时返回默认值
	 */
	public static String getString(JSONObject _node, String _name, String _defaultValue) {
		// A key that is present with JSON null also yields the default, through getText. Numbers
		// come back as text, so 12 gives "12".
		return _node.has(_name) ? getText(_node.opt(_name), _defaultValue) : _defaultValue;
	}

	/**
	 * 取整数值，没有该键或不是数字时返回默认值
	 */
	public static int getInt(JSONObject _node, String _name, int _defaultValue) {
		return _node.optInt(_name, _defaultValue);
	}

	/**
	 * 把JSON值转为文本，null返回默认值
	 */
	public static String getText(Object _value, String _defaultValue) {
		if (_value == null || _value == JSONObject.NULL)
			return _defaultValue;
		return _value.toString();
	}

	/**
	 * 取数组，没有该键时返回null
	 */
	public static JSONArray getJSONArray(JSONObject _node, String _name) {
		return _node.optJSONArray(_name);
	}

	/**
	 * 解析JSON文本，空文本返回null
	 */
	public static JSONObject loadDataFromText(String _text) throws Exception {
		// Text that is only whitespace counts as empty. Malformed text still throws from the
		// JSONObject constructor.
		if (_text == null || _text.trim().length() == 0)
			return null;
		return new JSONObject(_text);
	}
}
