package core.interfaces;

/**
 * 数据文件系统，文件名以data://开头
 */
public interface DoIDataFS {
	String getRootPath();

	/**
	 * 不是data://的文件名返回null
	 */
	String getFileFullPathByName(String _fileName);
}
