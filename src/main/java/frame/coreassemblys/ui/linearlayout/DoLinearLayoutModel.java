/*
 * Model of a linear layout container; when initialised it registers its layout and container
 * properties, and it hands each added child module to its current view.
 */
package frame.coreassemblys.ui.linearlayout;

import core.object.DoProperty;
import core.object.DoUIModule;
import core.object.DoUIModuleCollection;

public class DoLinearLayoutModel extends DoUIModuleCollection{
	
	public DoLinearLayoutModel() throws Exception {
	}

	/**
	 * The current view is cast to DoLinearLayoutView, so a view of any other type makes this throw
	 * ClassCastException.
	 */
	@Override
	public void addSubview(DoUIModule module) throws Exception {
		((DoLinearLayoutView)getCurrentUIModuleView()).addSubview(module);
	}
	@Override
	public void onInit() throws Exception {
		super.onInit();
		this.registProperty(new DoProperty("direction", DoProperty.PropertyDataType.String, "", true));
		// The padding default holds four comma-separated values, all zero.
		this.registProperty(new DoProperty("padding", DoProperty.PropertyDataType.String, "0,0,0,0", true));
		//Container 属性
		this.registProperty(new DoProperty("enabled", DoProperty.PropertyDataType.Bool, "true", false));
		this.registProperty(new DoProperty("bgImage", DoProperty.PropertyDataType.String, "",false));
		this.registProperty(new DoProperty("bgImageFillType", DoProperty.PropertyDataType.String, "",false));
	}
}
