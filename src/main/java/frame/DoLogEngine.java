/*
 * Writes framework log messages to Android's Log.
 */
package frame;

import android.util.Log;

import core.interfaces.DoILogEngine;

/**
 * 日志引擎，写入android.util.Log
 */
public class DoLogEngine implements DoILogEngine {
	/**
	 * The tag for errors, and for info messages that have no category.
	 */
	public static final String TAG = "deviceone";

	@Override
	public void writeError(String _message, Exception _e) {
		Log.e(TAG, _message, _e);
	}

	@Override
	public void writeInfo(String _category, String _message) {
		Log.i(_category == null || _category.length() == 0 ? TAG : _category, _message);
	}
}
