/*
 * The base for modules that can have many instances, each kept by address.
 */
package core.object;

/**
 * 多实例模块基类
 */
public abstract class DoMultitonModule extends DoModuleBase {
	protected DoMultitonModule() throws Exception {
		super();
	}
}
