/*
 * Creates the model of a UI object for a type id, and the view that shows that model.
 */
package core.interfaces;

import core.object.DoUIModule;

/**
 * UI模块组
 */
public interface DoIUIModuleGroup {
	DoUIModule createUIModule(String _typeID) throws Exception;

	DoIUIModuleView createUIModuleView(DoUIModule _model) throws Exception;
}
