package core.interfaces;

import core.object.DoSourceFile;

/**
 * 源文件系统，文件名以source://开头
 */
public interface DoISourceFS {
	String getRootPath();

	/**
	 * 不是source://的文件名返回null
	 */
	String getFileFullPathByName(String _fileName);

	/**
	 * 文件不存在返回null
	 */
	DoSourceFile getSourceByFileName(String _fileName) throws Exception;

	DoIApp getCurrentApp();
}
