/*
 * The base of every module object. It holds the module's named properties, a random unique key
 * used as its script address, its type id and its page, and it answers the generic set and get
 * calls from scripts. Subclasses register properties in onInit and override the changing and
 * changed hooks to veto or react to a set call. invokeSyncMethod returns false for any other
 * method name.
 */
package core.object;

import core.helper.DoJsonHelper;
import core.interfaces.DoIPage;
import core.interfaces.DoIScriptEngine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 所有模块的基类，管理属性并处理脚本的属性读写
 */
public abstract class DoModuleBase {
	protected Map<String, DoProperty> dictProperties = new HashMap<String, DoProperty>();
	private final String uniqueKey = UUID.randomUUID().toString();
	private String typeID;
	private DoIPage currentPage;

	protected DoModuleBase() throws Exception {
		// onInit runs before a subclass's field initializers and constructor body, so the
		// registrations made there must not rely on subclass fields.
		onInit();
	}

	/**
	 * 初始化，注册属性
	 */
	public void onInit() throws Exception {
	}

	public void registProperty(DoProperty _property) {
		dictProperties.put(_property.getName(), _property);
	}

	/**
	 * 属性值，未注册的属性返回null
	 */
	public String getPropertyValue(String _name) {
		DoProperty property = dictProperties.get(_name);
		return property == null ? null : property.getValue();
	}

	public void setPropertyValue(String _name, String _value) {
		DoProperty property = dictProperties.get(_name);
		// Names that were never registered are ignored without error.
		if (property != null)
			property.setValue(_value);
	}

	public String getTypeID() {
		return typeID;
	}

	public void setTypeID(String _typeID) {
		typeID = _typeID;
	}

	/**
	 * 唯一标识，即脚本使用的地址
	 */
	public String getUniqueKey() {
		return uniqueKey;
	}

	public DoIPage getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(DoIPage _page) {
		currentPage = _page;
	}

	public boolean onPropertiesChanging(Map<String, String> _changedValues) {
		return true;
	}

	public void onPropertiesChanged(Map<String, String> _changedValues) {
	}

	/**
	 * 同步方法：set按名称设置属性（设计时属性只能由页面文件设置），get读取一个属性
	 */
	public boolean invokeSyncMethod(String _methodName, JSONObject _dictParas, DoIScriptEngine _scriptEngine, DoInvokeResult _invokeResult) throws Exception {
		if ("set".equals(_methodName)) {
			Map<String, String> changedValues = new HashMap<String, String>();
			Iterator<String> it = _dictParas.keys();
			while (it.hasNext()) {
				String key = it.next();
				DoProperty property = dictProperties.get(key);
				// Every key is checked before any value is stored, so one bad key leaves all
				// properties unchanged.
				if (property == null)
					throw new Exception("不支持的属性：" + key);
				if (property.isDesignOnly())
					throw new Exception("只能在设计时设置的属性：" + key);
				// A JSON null stores the property's default. Numbers and booleans are stored as
				// their text, so 5 becomes "5".
				changedValues.put(key, DoJsonHelper.getText(_dictParas.get(key), property.getDefaultValue()));
			}
			if (onPropertiesChanging(changedValues)) {
				for (Map.Entry<String, String> entry : changedValues.entrySet())
					setPropertyValue(entry.getKey(), entry.getValue());
				onPropertiesChanged(changedValues);
			}
			// A change that was vetoed still counts as handled.
			return true;
		} else if ("get".equals(_methodName)) {
			_invokeResult.setResultText(getPropertyValue(DoJsonHelper.getString(_dictParas, "name", "")));
			return true;
		}
		return false;
	}

	public boolean invokeAsyncMethod(String _methodName, JSONObject _dictParas, DoIScriptEngine _scriptEngine, String _callbackFuncName) throws Exception {
		return false;
	}

	public void dispose() {
		dictProperties.clear();
	}
}
