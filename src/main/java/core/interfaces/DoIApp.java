/*
 * An application: its source and data file systems, plus the multiton objects it owns by script
 * address.
 */
package core.interfaces;

import core.object.DoMultitonModule;

/**
 * 应用接口
 */
public interface DoIApp {
	DoISourceFS getSourceFS();

	DoIDataFS getDataFS();

	/**
	 * 创建应用级的多实例对象，_address为空时自动生成
	 */
	DoMultitonModule createMultitonModule(String _typeID, String _address) throws Exception;

	/**
	 * 释放多实例对象，找不到返回false
	 */
	boolean deleteMultitonModule(String _address);

	DoMultitonModule getMultitonModuleByAddress(String _address);
}
