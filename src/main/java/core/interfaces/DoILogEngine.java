/*
 * Receives the framework's error messages and informational messages.
 */
package core.interfaces;

/**
 * 日志引擎
 */
public interface DoILogEngine {
	void writeError(String _message, Exception _e);

	void writeInfo(String _category, String _message);
}
