/*
 * Gives the screen size that is used to scale designed layouts.
 */
package core.interfaces;

/**
 * 全局对象
 */
public interface DoIGlobal {
	int getScreenWidth();

	int getScreenHeight();
}
