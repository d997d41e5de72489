// Stand-in for the native JavaScript runtime binding: a small replacement over Rhino (stubs/, see README).
package net.deviceone.v8;

/** A Java function callable from JavaScript that returns nothing. */
public interface JavaVoidCallback {
	/** Handles a call from JavaScript. */
	void invoke(V8Object _receiver, V8Array _parameters);
}
