package core.interfaces;

import android.app.Activity;

/**
 * 页面视图工厂
 */
public interface DoIPageViewFactory {
	/**
	 * 当前的Activity
	 */
	Activity getAppContext();
}
