// Stand-in for the native JavaScript runtime binding: a small replacement over Rhino (stubs/, see README).
package net.deviceone.v8;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/** A JavaScript runtime: one Rhino global scope, run on the calling thread. */
public class V8 extends V8Object {
	private ScriptableObject scope;

	private V8() {
		super(null);
		runtime = this;
	}

	/** Creates a new runtime with the standard JavaScript objects. */
	public static V8 createV8Runtime() {
		V8 v8 = new V8();
		v8.scope = v8.call(Context::initStandardObjects);
		return v8;
	}

	/** Runs the script in this runtime and returns its value. */
	public Object executeScript(String _script) {
		return call(_cx -> toJava(_cx.evaluateString(scope(), _script, "script", 1, null)));
	}

	/** Defines a global JavaScript function that calls the callback and returns its value. */
	public void registerJavaMethod(JavaCallback _callback, String _jsName) {
		define(_jsName, _args -> _callback.invoke(this, wrap(_args)));
	}

	/** Defines a global JavaScript function that calls the callback. */
	public void registerJavaMethod(JavaVoidCallback _callback, String _jsName) {
		define(_jsName, _args -> {
			_callback.invoke(this, wrap(_args));
			return null;
		});
	}

	/** Defines a global JavaScript function that calls the object's public method with string arguments. */
	public void registerJavaMethod(Object _object, String _methodName, String _jsName, Class<?>[] _parameterTypes) {
		Method m;
		try {
			m = _object.getClass().getMethod(_methodName, _parameterTypes);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		}
		m.trySetAccessible();
		define(_jsName, _args -> {
			Object[] p = new Object[_parameterTypes.length];
			for (int i = 0; i < p.length && i < _args.length; i++) {
				p[i] = _args[i] == null || _args[i] instanceof Undefined ? null : Context.toString(_args[i]);
			}
			try {
				return m.invoke(_object, p);
			} catch (InvocationTargetException e) {
				Throwable c = e.getCause();
				if (c instanceof Error) throw (Error) c;
				throw c instanceof RuntimeException ? (RuntimeException) c : new RuntimeException(c);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** Drops the global scope; later calls throw IllegalStateException. */
	public void release(boolean _reportMemoryLeaks) {
		scope = null;
	}

	Scriptable scope() {
		if (scope == null) throw new IllegalStateException("released");
		return scope;
	}

	<T> T call(java.util.function.Function<Context, T> _body) {
		Context cx = Context.enter();
		try {
			cx.setOptimizationLevel(-1);
			cx.setLanguageVersion(Context.VERSION_ES6);
			return _body.apply(cx);
		} finally {
			Context.exit();
		}
	}

	private V8Array wrap(Object[] _args) {
		V8Array a = new V8Array(this);
		for (Object o : _args) a.values.add(toJava(o));
		return a;
	}

	private void define(String _jsName, java.util.function.Function<Object[], Object> _body) {
		Scriptable s = scope();
		BaseFunction f = new BaseFunction() {
			@Override
			public Object call(Context _cx, Scriptable _scope, Scriptable _this, Object[] _args) {
				Object r = _body.apply(_args);
				return r == null ? Undefined.instance : Context.javaToJS(r, s);
			}
		};
		call(_cx -> {
			ScriptRuntime.setFunctionProtoAndParent(f, _cx, s);
			ScriptableObject.putProperty(s, _jsName, f);
			return f;
		});
	}
}
