/*
 * The base for modules with one shared instance, such as do_App and do_Global.
 */
package core.object;

/**
 * 单例模块基类
 */
public abstract class DoSingletonModule extends DoModuleBase {
	protected DoSingletonModule() throws Exception {
		super();
	}
}
