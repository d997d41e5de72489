/*
 * Collects the outcome of a module method call and turns it into JSON text for the script side.
 */
package core.object;

import org.json.JSONObject;

/**
 * 方法调用的结果，以JSON文本交给脚本：result、error和callback
 */
public class DoInvokeResult {
	private final String address;
	private Object result;
	private String error;
	private String callbackName;

	public DoInvokeResult(String _address) {
		address = _address;
	}

	public void setResultText(String _text) {
		result = _text;
	}

	public void setResultNode(JSONObject _node) {
		result = _node;
	}

	public void setError(String _error) {
		error = _error;
	}

	public void setException(Exception _e) {
		error = _e.getMessage() == null ? _e.toString() : _e.getMessage();
	}

	public void setCallbackName(String _callbackName) {
		callbackName = _callbackName;
	}

	public String getResult() throws Exception {
		JSONObject node = new JSONObject();
		node.put("address", address);
		// org.json's put removes a key when given null, so fields that were never set are absent.
		// For example, address "a1" with result "ok" gives only two keys.
		node.put("result", result);
		node.put("error", error);
		node.put("callback", callbackName);
		return node.toString();
	}
}
