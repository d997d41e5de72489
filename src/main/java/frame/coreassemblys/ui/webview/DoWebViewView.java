/*
 * Frame layout holding one WebView that fills it, with JavaScript enabled. loadView only stores
 * the model and sets the layout params. loadDefaultScriptFile loads the url property, and
 * onPropertiesChanged loads it again when url changes after a page has been shown.
 */
package frame.coreassemblys.ui.webview;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import core.DoServiceContainer;
import core.helper.DoIOHelper;
import core.helper.DoUIModuleHelper;
import core.interfaces.DoIUIModuleView;
import core.object.DoUIModule;

import java.util.Map;

/**
 * 网页视图：载入url属性指定的网页
 */
public class DoWebViewView extends FrameLayout implements DoIUIModuleView {
	WebView webView;
	private DoUIModule model;

	public DoWebViewView(Context _context) {
		super(_context);
		webView = new WebView(_context);
		webView.getSettings().setJavaScriptEnabled(true);
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 载入url：http(s)地址原样载入，其他按应用的本地文件载入
	 */
	public void loadDefaultScriptFile() throws Exception {
		String url = model.getPropertyValue("url");
		// A null or empty url leaves the web view as it is.
		if (url == null || url.length() == 0)
			return;
		if (DoIOHelper.getHttpUrlPath(url) == null)
			url = "file://" + DoIOHelper.getLocalFileFullPath(model.getCurrentPage().getScriptEngine().getCurrentApp(), url);
		webView.loadUrl(url);
	}

	@Override
	public void loadView(DoUIModule _doUIModule) throws Exception {
		model = _doUIModule;
		DoUIModuleHelper.setLayoutParams(this, model);
	}

	@Override
	public DoUIModule getModel() {
		return model;
	}

	@Override
	public void onPropertiesChanged(Map<String, String> _changedValues) {
		// The interface's default handling runs before any reload.
		DoIUIModuleView.super.onPropertiesChanged(_changedValues);
		// 首次载入由didLoadView完成，之后url改变时重新载入
		if (_changedValues.containsKey("url") && webView.getUrl() != null) {
			// Load failures are logged rather than thrown, so a bad url does not break the
			// property update.
			try {
				loadDefaultScriptFile();
			} catch (Exception e) {
				DoServiceContainer.getLogEngine().writeError("do_WebView 载入失败", e);
			}
		}
	}

	@Override
	public void onDispose() {
		model = null;
	}
}
