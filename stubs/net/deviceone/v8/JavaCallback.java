// Stand-in for the native JavaScript runtime binding: a small replacement over Rhino (stubs/, see README).
package net.deviceone.v8;

/** A Java function callable from JavaScript that returns a value. */
public interface JavaCallback {
	/** Handles a call from JavaScript and returns the value handed back to it. */
	Object invoke(V8Object _receiver, V8Array _parameters);
}
