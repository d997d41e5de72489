/*
 * Extends the core singleton module group with do_QRCode, making a new do_QRCode_Model on each
 * request for that type and passing every other type ID to the core group.
 */
package frame;

import core.interfaces.DoIScriptEngine;
import core.object.DoSingletonModule;

import cyrenor.implement.do_QRCode_Model;

import frame.coreassemblys.DoSingletonModuleGroupCore;

/**
 * 程序的单例模块组：标准库的单例模块，以及扩展模块do_QRCode
 */
public class DoSingletonModuleGroup extends DoSingletonModuleGroupCore {

	@Override
	public DoSingletonModule createSingletonModule(DoIScriptEngine _scriptEngine, String _typeID) throws Exception {
		if ("do_QRCode".equals(_typeID))
			return new do_QRCode_Model();
		return super.createSingletonModule(_scriptEngine, _typeID);
	}
}
