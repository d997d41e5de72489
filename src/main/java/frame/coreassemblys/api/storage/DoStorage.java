/*
 * Declares nothing of its own; all behavior comes from DoSingletonModule.
 */
package frame.coreassemblys.api.storage;

import core.object.DoSingletonModule;

/**
 * 存储单例模块
 */
public class DoStorage extends DoSingletonModule {
	public DoStorage() throws Exception {
		super();
	}
}
