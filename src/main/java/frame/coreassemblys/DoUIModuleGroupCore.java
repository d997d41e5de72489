/*
 * Builds UI modules in two steps for three type IDs: createUIModule makes the model from a type
 * ID, and createUIModuleView later makes the matching view from that model. The view step reads
 * the type ID back from the model, so both methods must use the same ID strings, and an unknown ID
 * gives null in either step.
 */
package frame.coreassemblys;

import android.content.Context;

import core.interfaces.DoIPage;
import core.interfaces.DoIUIModuleGroup;
import core.interfaces.DoIUIModuleView;
import core.object.DoUIModule;

import frame.coreassemblys.ui.alayout.DoALayoutModel;
import frame.coreassemblys.ui.alayout.DoALayoutView;
import frame.coreassemblys.ui.linearlayout.DoLinearLayoutModel;
import frame.coreassemblys.ui.linearlayout.DoLinearLayoutView;
import frame.coreassemblys.ui.webview.DoWebViewModel;
import frame.coreassemblys.ui.webview.DoWebViewView;

/**
 * 标准库的UI模块组
 * 通过创建UI模块对象
 */
public class DoUIModuleGroupCore implements DoIUIModuleGroup {

	@Override
	public DoUIModule createUIModule(String _typeID) throws Exception {
		DoUIModule _model = null;
		if("do_ALayout".equals(_typeID))  /* 逻辑开启ALayout */
			_model = new DoALayoutModel();
		else if("do_LinearLayout".equals(_typeID)) /* 逻辑开启大面板 */
			_model = new DoLinearLayoutModel();
		else if("do_WebView".equals(_typeID))  /* 逻辑开启WebView */
			_model = new DoWebViewModel();
        return _model;
	}

	@Override
	public DoIUIModuleView createUIModuleView(DoUIModule _model) throws Exception {
		DoIUIModuleView _view = null;
		String _typeID = _model.getTypeID();
		// The page's view is cast to an Android Context for the view constructors, so the model
		// must already have a current page whose view is a Context, or this throws.
		DoIPage _doPage = _model.getCurrentPage();
		if("do_ALayout".equals(_typeID)) 	/* 逻辑开启ALayout */
			_view = new DoALayoutView((Context)_doPage.getPageView());
		else if("do_LinearLayout".equals(_typeID)) /* 逻辑开启大面板 */
			_view = new DoLinearLayoutView((Context)_doPage.getPageView());
		else if("do_WebView".equals(_typeID)) /* 逻辑开启WebView */
			_view = new DoWebViewView((Context)_doPage.getPageView());
		// Null when the model's type ID matches none of the three branches.
		return _view;
	}
}
