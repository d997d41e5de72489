/*
 * The application singleton. It owns a source file system and a data file system, both
 * DoFileSystem instances told apart by their scheme, and passes the app-level multiton objects to
 * a DoMultitonModules store.
 */
package frame;

import core.interfaces.DoIApp;
import core.interfaces.DoIDataFS;
import core.interfaces.DoISourceFS;
import core.object.DoMultitonModule;
import core.object.DoSingletonModule;

/**
 * 应用（do_App）：源文件在应用目录下，数据文件在数据目录下
 */
public class DoApp extends DoSingletonModule implements DoIApp {
	private final DoFileSystem sourceFS;
	private final DoFileSystem dataFS;
	private final DoMultitonModules multitonModules = new DoMultitonModules();

	public DoApp(String _sourceRootPath, String _dataRootPath) throws Exception {
		super();
		setTypeID("do_App");
		// Passing this lets each file system report its app through getCurrentApp.
		sourceFS = new DoFileSystem(this, "source://", _sourceRootPath);
		dataFS = new DoFileSystem(this, "data://", _dataRootPath);
	}

	@Override
	public DoISourceFS getSourceFS() {
		return sourceFS;
	}

	@Override
	public DoIDataFS getDataFS() {
		return dataFS;
	}

	@Override
	public DoMultitonModule createMultitonModule(String _typeID, String _address) throws Exception {
		return multitonModules.create(_typeID, _address);
	}

	@Override
	public boolean deleteMultitonModule(String _address) {
		return multitonModules.delete(_address);
	}

	@Override
	public DoMultitonModule getMultitonModuleByAddress(String _address) {
		return multitonModules.getByAddress(_address);
	}

	@Override
	public void dispose() {
		// Multiton objects are disposed before the base clears this module's own properties.
		multitonModules.dispose();
		super.dispose();
	}
}
