/*
 * Android ViewGroup for the absolute layout. loadView keeps the model, applies its layout params
 * and adds the views of the model's existing children. onLayout places each child at its model's
 * real x and y, at its measured size, and skips children whose model is gone, as after onDispose.
 */
package frame.coreassemblys.ui.alayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import core.helper.DoUIModuleHelper;
import core.interfaces.DoIUIModuleView;
import core.object.DoUIModule;
import core.object.DoUIModuleCollection;

/**
 * 绝对布局：每个子视图按其真实x、y与真实宽高摆放
 */
public class DoALayoutView extends ViewGroup implements DoIUIModuleView {
	private DoUIModule model;

	public DoALayoutView(Context _context) {
		super(_context);
	}

	public void addSubview(DoUIModule _module) {
		addView((View) _module.getCurrentUIModuleView());
	}

	@Override
	protected void onMeasure(int _widthMeasureSpec, int _heightMeasureSpec) {
		// The layout's own size comes from the specs, and the children are then measured against
		// the same specs.
		super.onMeasure(_widthMeasureSpec, _heightMeasureSpec);
		measureChildren(_widthMeasureSpec, _heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean _changed, int _l, int _t, int _r, int _b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Every child must implement DoIUIModuleView, or this cast fails.
			DoUIModule childModel = ((DoIUIModuleView) child).getModel();
			if (childModel == null)
				continue;
			// Real coordinates are truncated to whole pixels; in the tests, design x 100 under
			// zoom 0.5 gives left 50.
			int x = (int) childModel.getRealX(), y = (int) childModel.getRealY();
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
		}
	}

	@Override
	public void loadView(DoUIModule _doUIModule) throws Exception {
		model = _doUIModule;
		DoUIModuleHelper.setLayoutParams(this, model);
		for (DoUIModule child : ((DoUIModuleCollection) model).getChildUIModules())
			addSubview(child);
	}

	@Override
	public DoUIModule getModel() {
		return model;
	}

	@Override
	public void onDispose() {
		model = null;
	}
}
