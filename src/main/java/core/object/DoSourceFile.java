/*
 * A file found by a source file system. It can be read as UTF-8 text or used as the base for the
 * paths of files next to it.
 */
package core.object;

import core.helper.DoIOHelper;
import core.interfaces.DoISourceFS;

/**
 * 应用的一个源文件
 */
public class DoSourceFile {
	private final DoISourceFS sourceFS;
	private final String fileFullPath;

	public DoSourceFile(DoISourceFS _sourceFS, String _fileFullPath) {
		sourceFS = _sourceFS;
		fileFullPath = _fileFullPath;
	}

	public DoISourceFS getSourceFS() {
		return sourceFS;
	}

	/**
	 * UTF-8文本内容
	 */
	public String getTxtContent() throws Exception {
		return DoIOHelper.readUTF8File(fileFullPath);
	}

	/**
	 * 相对于本文件所在目录的文件路径
	 */
	public String getFileFullPath(String _fileName) {
		// The name is joined after "/" as given, so a nested name such as "img/a.png" resolves
		// below this file's directory.
		return DoIOHelper.getDirectoryName(fileFullPath) + "/" + _fileName;
	}
}
