/*
 * Returns the singleton object for a type id, given the script engine that asks for it.
 */
package core.interfaces;

import core.object.DoSingletonModule;

/**
 * 单例模块组
 */
public interface DoISingletonModuleGroup {
	DoSingletonModule createSingletonModule(DoIScriptEngine _scriptEngine, String _typeID) throws Exception;
}
