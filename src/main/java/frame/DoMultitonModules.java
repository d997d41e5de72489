/*
 * Keeps the multiton objects of an app or a page. create reuses any object already at the address,
 * and every lookup also accepts an object's unique key, so one object can be reached by either
 * name.
 */
package frame;

import core.DoServiceContainer;
import core.object.DoMultitonModule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 应用或页面创建的多实例对象，以脚本给出的地址（没有时为唯一标识）为键
 */
public class DoMultitonModules {
	private final Map<String, DoMultitonModule> modules = new ConcurrentHashMap<String, DoMultitonModule>();

	/**
	 * 同一地址返回已有的对象，类型不支持时返回null
	 */
	public DoMultitonModule create(String _typeID, String _address) throws Exception {
		DoMultitonModule module = getByAddress(_address);
		// The type id is not compared, so an address already in use returns its existing object
		// whatever type was asked for.
		if (module != null)
			return module;
		module = DoServiceContainer.getMultitonModuleGroup().createMultitonModule(_typeID);
		if (module != null) {
			module.setTypeID(_typeID);
			modules.put(_address == null || _address.length() == 0 ? module.getUniqueKey() : _address, module);
		}
		return module;
	}

	/**
	 * 按地址或唯一标识查找
	 */
	public DoMultitonModule getByAddress(String _address) {
		if (_address == null || _address.length() == 0)
			return null;
		DoMultitonModule module = modules.get(_address);
		if (module == null) {
			// A scan of all objects follows, so an object stored under a script address can still
			// be found by its unique key.
			for (DoMultitonModule m : modules.values()) {
				if (m.getUniqueKey().equals(_address))
					return m;
			}
		}
		return module;
	}

	/**
	 * 释放对象，找不到时返回false
	 */
	public boolean delete(String _address) {
		DoMultitonModule module = getByAddress(_address);
		if (module == null)
			return false;
		// Removing by value works whether the caller gave the map key or the unique key.
		modules.values().remove(module);
		module.dispose();
		return true;
	}

	public void dispose() {
		for (DoMultitonModule module : modules.values())
			module.dispose();
		modules.clear();
	}
}
