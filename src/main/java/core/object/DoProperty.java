/*
 * One named module property with a default value, a design-only flag and a current text value.
 */
package core.object;

/**
 * 模块的一个属性
 */
public class DoProperty {
	public enum PropertyDataType {
		String, Number, Bool
	}

	private final String name;
	private final String defaultValue;
	private final boolean designOnly;
	/**
	 * Starts as the default value, then holds whatever text setValue last stored.
	 */
	private String value;

	/**
	 * @param _designOnly
	 *            true：只能由页面文件设置
	 */
	public DoProperty(String _name, PropertyDataType _dataType, String _defaultValue, boolean _designOnly) {
		name = _name;
		defaultValue = _defaultValue;
		designOnly = _designOnly;
		value = _defaultValue;
	}

	public String getName() {
		return name;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public boolean isDesignOnly() {
		return designOnly;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String _value) {
		value = _value;
	}
}
