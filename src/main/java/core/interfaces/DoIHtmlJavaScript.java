/*
 * Hands a script text to an object that runs web page scripts.
 */
package core.interfaces;

/**
 * 可以执行网页脚本的对象
 */
public interface DoIHtmlJavaScript {
	void callJavaScript(String _jsScript);
}
