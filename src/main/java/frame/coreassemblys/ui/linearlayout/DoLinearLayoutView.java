/*
 * LinearLayout view for a DoLinearLayoutModel. loadView sets the orientation, scales the padding
 * by the model's zoom, applies the layout params and adds the children's views in model order.
 */
package frame.coreassemblys.ui.linearlayout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import core.helper.DoTextHelper;
import core.helper.DoUIModuleHelper;
import core.interfaces.DoIUIModuleView;
import core.object.DoUIModule;

/**
 * 线性布局：按direction排列子视图，padding与子视图的margin按缩放计算
 */
public class DoLinearLayoutView extends LinearLayout implements DoIUIModuleView {
	private DoLinearLayoutModel model;

	public DoLinearLayoutView(Context _context) {
		super(_context);
	}

	public void addSubview(DoUIModule _module) {
		addView((View) _module.getCurrentUIModuleView());
	}

	@Override
	public void loadView(DoUIModule _doUIModule) throws Exception {
		model = (DoLinearLayoutModel) _doUIModule;
		// Only the exact text horizontal gives a row; any other value, null included, gives a
		// column.
		setOrientation("horizontal".equals(model.getDirection()) ? HORIZONTAL : VERTICAL);
		// The padding text must split into at least four numbers, taken as left, top, right and
		// bottom. Horizontal sides use the x zoom and vertical sides the y zoom, so 10,20,0,0 at
		// zoom 0.5 gives left 5 and top 10.
		int[] padding = DoTextHelper.split(model.getPropertyValue("padding"));
		setPadding(DoUIModuleHelper.getCalcValue(padding[0] * model.getXZoom()), DoUIModuleHelper.getCalcValue(padding[1] * model.getYZoom()),
				DoUIModuleHelper.getCalcValue(padding[2] * model.getXZoom()), DoUIModuleHelper.getCalcValue(padding[3] * model.getYZoom()));
		DoUIModuleHelper.setLayoutParams(this, model);
		for (DoUIModule child : model.getChildUIModules())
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
