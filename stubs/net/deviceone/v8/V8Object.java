// Stand-in for the native JavaScript runtime binding: a small replacement over Rhino (stubs/, see README).
package net.deviceone.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/** A value owned by a runtime; base of the runtime and of arrays. */
public class V8Object {
	V8 runtime;

	V8Object(V8 _runtime) {
		runtime = _runtime;
	}

	/** Calls the global function with the array's values as arguments and returns its value. */
	public Object executeObjectFunction(String _name, V8Array _parameters) {
		return runtime.call(_cx -> {
			Scriptable s = runtime.scope();
			Object f = ScriptableObject.getProperty(s, _name);
			if (!(f instanceof Function)) throw new RuntimeException("no function " + _name);
			Object[] args = _parameters == null ? new Object[0] : _parameters.values.stream().map(_v -> Context.javaToJS(_v, s)).toArray();
			return toJava(((Function) f).call(_cx, s, s, args));
		});
	}

	static Object toJava(Object _value) {
		if (_value == null || _value instanceof Undefined) return null;
		if (_value instanceof CharSequence) return _value.toString();
		if (_value instanceof Number) return ((Number) _value).doubleValue();
		if (_value instanceof Boolean) return _value;
		return Context.jsToJava(_value, Object.class);
	}
}
