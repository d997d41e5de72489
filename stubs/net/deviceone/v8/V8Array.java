// Stand-in for the native JavaScript runtime binding: a small replacement over Rhino (stubs/, see README).
package net.deviceone.v8;

import java.util.ArrayList;
import java.util.List;
import org.mozilla.javascript.Context;

/** A list of Java values passed to or from JavaScript functions. */
public class V8Array extends V8Object {
	final List<Object> values = new ArrayList<>();

	/** Creates an empty array for the runtime. */
	public V8Array(V8 _runtime) {
		super(_runtime);
	}

	/** Appends the string and returns this array. */
	public V8Array push(String _value) {
		values.add(_value);
		return this;
	}

	/** Releases the array; the stand-in holds no native handle, so it drops its values. */
	public void release() {
		values.clear();
	}

	/** Returns the number of values. */
	public int length() {
		return values.size();
	}

	/** Returns the value at the index as a string, or null if absent. */
	public String getString(int _index) {
		Object v = _index >= 0 && _index < values.size() ? values.get(_index) : null;
		return v == null ? null : Context.toString(v);
	}
}
