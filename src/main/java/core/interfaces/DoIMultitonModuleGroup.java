/*
 * Builds a new multiton object for a type id; DoMultitonModules calls it.
 */
package core.interfaces;

import core.object.DoMultitonModule;

/**
 * 多实例模块组
 */
public interface DoIMultitonModuleGroup {
	DoMultitonModule createMultitonModule(String _typeID) throws Exception;
}
