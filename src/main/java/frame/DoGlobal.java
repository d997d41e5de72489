/*
 * The do_Global singleton, which holds the screen size in pixels given at startup.
 */
package frame;

import core.interfaces.DoIGlobal;
import core.object.DoSingletonModule;

/**
 * 全局对象（do_Global）：屏幕尺寸
 */
public class DoGlobal extends DoSingletonModule implements DoIGlobal {
	/**
	 * Final, so the size stays as it was measured in onCreate.
	 */
	private final int screenWidth;
	private final int screenHeight;

	public DoGlobal(int _screenWidth, int _screenHeight) throws Exception {
		super();
		setTypeID("do_Global");
		screenWidth = _screenWidth;
		screenHeight = _screenHeight;
	}

	@Override
	public int getScreenWidth() {
		return screenWidth;
	}

	@Override
	public int getScreenHeight() {
		return screenHeight;
	}
}
