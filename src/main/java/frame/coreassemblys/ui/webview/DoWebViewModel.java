/*
 * Backs a web view UI module. During init it registers the module's properties with their types
 * and defaults. Once the view is loaded, it has the view load its default script file. It runs
 * JavaScript by loading a "javascript:" URL into the view's web view. Both view calls cast the
 * current module view to DoWebViewView.
 */
package frame.coreassemblys.ui.webview;

import core.interfaces.DoIHtmlJavaScript;
import core.object.DoProperty;
import core.object.DoProperty.PropertyDataType;
import core.object.DoUIModule;

public class DoWebViewModel extends DoUIModule implements DoIHtmlJavaScript {
	public DoWebViewModel() throws Exception {
		super();
	}

	@Override
	public void callJavaScript(String _jsScript) {
		// The "javascript:" prefix makes loadUrl evaluate the script in the current page instead
		// of navigating; for example, "a()" becomes "javascript:a()".
		StringBuffer url = new StringBuffer();
		url.append("javascript:");
		url.append(_jsScript);
		((DoWebViewView) this.getCurrentUIModuleView()).webView
				.loadUrl(url.toString());
	}

	@Override
	public void didLoadView() throws Exception {
		super.didLoadView();
		((DoWebViewView) this.getCurrentUIModuleView())
				.loadDefaultScriptFile();
	}

	@Override
	public void onInit() throws Exception {
		super.onInit();
		registProperty(new DoProperty("url", PropertyDataType.String, "", false));
		registProperty(new DoProperty("zoom", PropertyDataType.Bool, "", true));
		registProperty(new DoProperty("headerView",
				PropertyDataType.String, "", true));
		registProperty(new DoProperty("isHeaderVisible",
				PropertyDataType.Bool, "false", true));
		registProperty(new DoProperty("isShowLoadingProgress",
				PropertyDataType.Bool, "false", true));
		registProperty(new DoProperty("allowDeviceOne", PropertyDataType.Bool,
				"true", false));
		registProperty(new DoProperty("cacheType", PropertyDataType.String,
				"no_cache", false));
	}
}
