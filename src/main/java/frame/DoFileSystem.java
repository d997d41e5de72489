/*
 * Serves as either the source or the data file system, depending on the scheme it is given.
 */
package frame;

import core.interfaces.DoIApp;
import core.interfaces.DoIDataFS;
import core.interfaces.DoISourceFS;
import core.object.DoSourceFile;

import java.io.File;

/**
 * 应用的文件系统：把"source://…"或"data://…"的文件名映射到根目录下
 */
public class DoFileSystem implements DoISourceFS, DoIDataFS {
	private final DoIApp currentApp;
	private final String scheme;
	private final String rootPath;

	public DoFileSystem(DoIApp _app, String _scheme, String _rootPath) {
		currentApp = _app;
		scheme = _scheme;
		rootPath = _rootPath;
	}

	@Override
	public String getRootPath() {
		return rootPath;
	}

	@Override
	public String getFileFullPathByName(String _fileName) {
		if (_fileName == null || !_fileName.startsWith(scheme))
			return null;
		return rootPath + "/" + _fileName.substring(scheme.length());
	}

	@Override
	public DoSourceFile getSourceByFileName(String _fileName) {
		String fullPath = getFileFullPathByName(_fileName);
		// Null for a name in another scheme, a path that does not exist, or a directory.
		return fullPath != null && new File(fullPath).isFile() ? new DoSourceFile(this, fullPath) : null;
	}

	@Override
	public DoIApp getCurrentApp() {
		return currentApp;
	}
}
