/*
 * Collection model of the absolute layout that hands each added child module to its DoALayoutView.
 */
package frame.coreassemblys.ui.alayout;

import core.object.DoUIModule;
import core.object.DoUIModuleCollection;

public class DoALayoutModel extends DoUIModuleCollection {

	public DoALayoutModel() throws Exception {
	}

	/**
	 * Assumes the current view is a DoALayoutView.
	 */
	@Override
	public void addSubview(DoUIModule module) throws Exception {
		((DoALayoutView) getCurrentUIModuleView()).addSubview(module);
	}
}
