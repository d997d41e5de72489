/*
 * Converts text into numbers and falls back to defaults on bad input.
 */
package core.helper;

public class DoTextHelper {
	/**
	 * 文本转为小数，无法转换时返回默认值
	 */
	public static double strToDouble(String _text, double _defaultValue) {
		try {
			return Double.parseDouble(_text.trim());
		} catch (Exception e) {
			return _defaultValue;
		}
	}

	/**
	 * 把"左,上,右,下"分为四个整数，缺少或无效的项为0
	 */
	public static int[] split(String _text) {
		int[] values = new int[4];
		String[] items = _text == null ? new String[0] : _text.split(",");
		for (int i = 0; i < values.length && i < items.length; i++)
			values[i] = (int) strToDouble(items[i], 0);
		return values;
	}
}
