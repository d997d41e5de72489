/*
 * Static file-system helpers that resolve app file names to local paths, read and write bytes and
 * text, copy, delete and list files and directories, zip and unzip, and apply a reversible byte
 * scrambling. The class holds no fields, so each call works only on its arguments and the disk.
 * Higher-level calls build on lower ones: readText and readUTF8File go through readAllBytes,
 * writeAllText and encryptFile go through writeAllBytes, decodeFile and decodeUIFile undo what
 * encryptFile writes, and copyFileOrDirectory runs through directoryCopy and copyRecursively down
 * to copyFileByByteBuffer. Path helpers turn backslashes into forward slashes, and the writers
 * create missing parent directories before writing.
 */
package core.helper;

import core.interfaces.DoIApp;
import core.object.DoSourceFile;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Random;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class DoIOHelper {
	/**
	 * 查找文件源码路径
	 * 
	 * @param _sourceFileName
	 * @return
	 * @throws Exception
	 */
	private static String resolveFilePath(DoIApp _app, String _sourceFileName) throws Exception {
		// 最终路径
		String _filePath = null;
		if (_sourceFileName == null || _sourceFileName.length() <= 0) {
			throw new Exception("文件名不允许为空！");
		}
		// Any name containing "~" or ".." is refused before lookup; the source file system is
		// asked first and the data file system only when it returns null.
		if (_sourceFileName.indexOf("~") >= 0 || _sourceFileName.indexOf("..") >= 0)
			throw new Exception("文件名中不允许包含~和..");
		//加载资源目录文件夹
		_filePath = _app.getSourceFS().getFileFullPathByName(_sourceFileName);
		if (_filePath == null) {
			// 加载用户动态目录
			_filePath = _app.getDataFS().getFileFullPathByName(_sourceFileName);
		}
		// May still be null when neither file system knows the name; getLocalFileFullPath supplies
		// the fallback.
		return _filePath;
	}
	/**
	 * 删除本文件夹下的所有文件
	 * 
	 * @param _directoryFile
	 */
	private static void deleteRecursively(File _directoryFile) {
		// Does nothing for a plain file or a missing path, so deleteDirectory on a file path
		// leaves the file in place.
		if (!_directoryFile.isDirectory())
			return;
		// Children are handled depth-first because File.delete removes only an empty directory;
		// the directory itself is deleted after the loop.
		String[] children = _directoryFile.list();
		for (int i = 0; i < children.length; i++) {
			File file = new File(_directoryFile, children[i]);
			if (file.isDirectory()) {
				deleteRecursively(file);
				file.delete();
			} else {
				file.delete();
			}
		}
		_directoryFile.delete();
	}

	/**
	 * 递归文件处理
	 * 
	 * @param _sourcePath
	 * @param _targetPath
	 * @throws IOException
	 */
	private static void copyRecursively(String _sourcePath, String _targetPath) throws IOException {
		File _sourceFile = new File(_sourcePath);
		File _targetFile = new File(_targetPath);

		// A directory is mirrored by creating the matching target folder with mkdir, which works
		// because the caller or the enclosing recursion level has already created its parent; each
		// child path is joined with File.separator.
		if (_sourceFile.isDirectory()) {
			if (!_targetFile.exists()) {
				_targetFile.mkdir();
			}
			String[] children = _sourceFile.list();
			for (String child : children) {
				copyRecursively(_sourceFile + File.separator + child, _targetFile + File.separator + child);
			}
		} else {
			// Leaves are copied byte for byte, and an existing target file is overwritten.
			copyFileByByteBuffer(_sourcePath, _targetPath);
		}
	}

	// 压缩单个文件
	private static void addToZip(String path, String srcFile, ZipOutputStream zipOut) throws Exception {
		// path is the prefix kept out of entry names, so srcFile is the entry name relative to the
		// zipped item's parent, e.g. zipping /data/app gives entries such as app/x.txt.
		File file = new File(path + srcFile);
		if (file.isFile()) {
			FileInputStream inputStream = new FileInputStream(file);
			try {
				// The entry must be opened before writing and closed after, so each file's bytes
				// land in its own entry; the 4 KB loop streams the file instead of loading it
				// whole.
				zipOut.putNextEntry(new ZipEntry(srcFile));
				int len;
				byte[] buffer = new byte[4096];
				while ((len = inputStream.read(buffer)) != -1) {
					zipOut.write(buffer, 0, len);
				}
				zipOut.closeEntry();
			} finally {
				inputStream.close();
			}
		} else {
			String fileList[] = file.list();
			// An empty directory would otherwise leave no trace, so it gets an entry whose name
			// ends in the separator; non-empty directories appear only through their files.
			if (fileList.length <= 0) {
				zipOut.putNextEntry(new ZipEntry(srcFile + File.separator));
				zipOut.closeEntry();
			} else
				for (int i = 0; i < fileList.length; i++)
					addToZip(path, srcFile + File.separator + fileList[i], zipOut);
		}
	}

	/**
	 * 给文件尾部追加字节
	 * 
	 * @param filePath
	 * @param bytes
	 * @throws IOException
	 */
	public static void appendFileBytes(String filePath, byte[] bytes, int length) throws IOException {
		File file = new File(filePath);
		// A missing file is created first; append mode then writes the first length bytes of bytes
		// after any existing content, so length must not exceed bytes.length.
		if (!file.exists()) {
			file.createNewFile();
		}
		FileOutputStream output = new FileOutputStream(file, true);
		try {
			output.write(bytes, 0, length);
		} finally {
			output.close();
		}
	}

	/**
	 * 利用FileChannel复制文件
	 * 
	 * @param _sourcePath
	 * @param _targetPath
	 * @throws IOException
	 */
	public static void copyFileByByteBuffer(String _sourcePath, String _targetPath) throws IOException {
		FileInputStream sourceInputStream = null;
		FileOutputStream targetOutputStream = null;
		try {
			sourceInputStream = new FileInputStream(_sourcePath);
			File targetFile = new File(_targetPath);
			// When the target is missing, its parent directories are made and an empty file
			// created; an existing file is truncated when the output stream opens.
			if (!targetFile.exists()) {
				if (targetFile.isDirectory()) {
					targetFile.mkdirs();
				} else {
					targetFile.getParentFile().mkdirs();
					targetFile.createNewFile();
				}
			}
			targetOutputStream = new FileOutputStream(targetFile);
			FileChannel sourceChannel = sourceInputStream.getChannel();
			FileChannel targetChannel = targetOutputStream.getChannel();
			ByteBuffer buffer = ByteBuffer.allocate(1024);
			// Each pass clears the buffer so it fills from the start, then flips it so the write
			// sees exactly the r bytes just read; a read of -1 marks end of file.
			while (true) {
				buffer.clear();
				int r = sourceChannel.read(buffer);
				if (r == -1) {
					break;
				}
				buffer.flip();
				targetChannel.write(buffer);
			}
		} finally {
			// Close failures are printed, not thrown, so only errors from opening, reading or
			// writing reach the caller; each stream closes in its own try so one failure does not
			// skip the other.
			try {
				if (sourceInputStream != null)
					sourceInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (targetOutputStream != null)
					targetOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 复制文件或者文件夹
	 * 
	 * @param _sourcePath
	 * @param _targetPath
	 * @throws IOException
	 */
	public static void copyFileOrDirectory(String _sourcePath, String _targetPath) throws IOException {
		// 如果路径不存在则创建
		createDirectory(_targetPath);
		// _targetPath is treated as a directory: a directory source has its contents copied
		// straight into it, not nested under the source's name, while a file source lands at
		// _targetPath/<name>, e.g. a.txt copied to out gives out/a.txt.
		File file = new File(_sourcePath);
		if (file.isDirectory())
			directoryCopy(_sourcePath, _targetPath);
		else {
			String fileName = "/" + file.getName();
			copyFileByByteBuffer(_sourcePath, _targetPath + fileName);
		}
	}

	/**
	 * 创建文件夹
	 * 
	 * @param _path 文件夹路径
	 */
	public static void createDirectory(String _path) {
		// Creates every missing ancestor; an existing path, even a plain file, is left as it is.
		File mkDir = new File(_path);
		if (!mkDir.exists()) {
			mkDir.mkdirs();
		}
	}

	/**
	 * 创建文件
	 * @param _filePath
	 * @throws IOException
	 */
	public static void createFile(String _filePath) throws IOException {
		// No-op when the path already names a file; otherwise missing parent directories are made
		// and an empty file created.
		if (!DoIOHelper.existFile(_filePath)) {
			File file = new File(_filePath);
			if (!file.getParentFile().exists())
				file.getParentFile().mkdirs();
			file.createNewFile();
		}
	}

	/**
	 * 解密处理文件
	 * 
	 * @param _filePath
	 * @return
	 * @throws IOException
	 */
	public static byte[] decodeFile(String _filePath, String _key) throws IOException {
		// Undoes encryptFile with the same key: the key XOR is removed first because encryptFile
		// applied it over the header bytes too, and only then is the header read.
		byte[] fileBytes = readAllBytes(_filePath);
		if (_key != null && _key.length() > 0) {
			byte[] pwdBytes = _key.getBytes("utf-8");
			int len = pwdBytes.length < fileBytes.length ? pwdBytes.length : fileBytes.length;
			for (int i = 0; i < len; i++) {
				fileBytes[i] = (byte) (fileBytes[i] ^ pwdBytes[i]);
			}
		}
		// Here rand1 reads the padding length and rand2 the interval, the values encryptFile
		// stored at bytes 1 and 2; zero, negative or too-large values mean the data cannot be
		// parsed.
		byte rand1 = fileBytes[1];
		byte rand2 = fileBytes[2];
		if (rand1 <= 0 || rand2 <= 0 || fileBytes.length <= rand1) {
			throw new IOException(_filePath + " 文件已经被破坏！");
		}
		// The payload starts after the 3 header bytes and rand1 padding bytes, e.g. a 33-byte file
		// with rand1 = 20 yields 10 bytes read from index 23 on; bytes whose index mod rand2 is 1
		// were stored as-is, the rest as 255 - b, and subtracting from 255 again restores them.
		int byLen = fileBytes.length - rand1 - 3;
		byte[] newBytes = new byte[byLen];
		for (int i = 0; i < byLen; i++) {
			if (i % rand2 == 1) {
				newBytes[i] = fileBytes[i + rand1 + 3];
			} else {
				newBytes[i] = (byte) (255 - fileBytes[i + rand1 + 3]);
			}
		}
		return newBytes;
	}

	/**
	 * 解密处理文件
	 * @param _filePath
	 * @return
	 * @throws IOException
	 */
	public static byte[] decodeUIFile(String _filePath, String _key) throws IOException {
		byte[] fileBytes = readAllBytes(_filePath);
		// Same header and payload layout as decodeFile, but nothing is XORed before the header is
		// read, so the file's leading bytes must be unkeyed.
		byte rand1 = fileBytes[1];
		byte rand2 = fileBytes[2];
		if (rand1 <= 0 || rand2 <= 0 || fileBytes.length <= rand1) {
			throw new IOException(_filePath + " 文件已经被破坏！");
		}
		int byLen = fileBytes.length - rand1 - 3;
		byte[] newBytes = new byte[byLen];
		for (int i = 0; i < byLen; i++) {
			if (i % rand2 == 1) {
				newBytes[i] = fileBytes[i + rand1 + 3];
			} else {
				newBytes[i] = (byte) (255 - fileBytes[i + rand1 + 3]);
			}
		}
		// The key is XORed onto the tail of the decoded bytes, its last byte aligned with the
		// output's last byte, stopping when either runs out; e.g. a 3-byte key against 10 bytes
		// touches indices 7 to 9. The key must be non-null here.
		byte[] pwdBytes = _key.getBytes("utf-8");
		int len1 = pwdBytes.length - 1;
		int len2 = newBytes.length - 1;
		while (len1 >= 0 && len2 >= 0) {
			newBytes[len2] = (byte) (newBytes[len2] ^ pwdBytes[len1]);
			len1--;
			len2--;
		}
		return newBytes;
	}

	/**
	 * 删除文件夹
	 * 
	 * @param _directoryPath 文件夹路径
	 */
	public static void deleteDirectory(String _directoryPath) {
		// Missing paths are ignored, and deleteRecursively acts only when the path is a directory.
		File directoryFile = new File(_directoryPath);
		if (directoryFile.exists())
			deleteRecursively(directoryFile);
	}

	/**
	 * 删除文件
	 * 
	 * @param _filePath 文件路径
	 */
	public static void deleteFile(String _filePath) {
		// Removes a file or an empty directory; a failed delete is ignored silently.
		File newPath = new File(_filePath);
		if (newPath.exists()) {
			newPath.delete();
		}
	}

	/**
	 * 复制目录
	 * 
	 * @param _sourcePath
	 * @param _targetPath
	 * @throws IOException
	 */
	public static void directoryCopy(String _sourcePath, String _targetPath) throws IOException {
		copyRecursively(_sourcePath, _targetPath);
	}

	/**
	 * 加密处理文件
	 * 
	 * @param _filePath
	 * @param _text
	 * @throws IOException
	 */
	public static void encryptFile(String _filePath, String _text, String _key) throws IOException {
		// Output layout: byte 0 a random filler in 1..244, byte 1 the padding length rand2 in
		// 17..32, byte 2 the interval rand1 in 3..8, then rand2 random bytes in 0..254, then one
		// byte per UTF-8 text byte; e.g. 10 text bytes with rand2 = 20 give 33 bytes with the
		// payload at index 23.
		byte[] textBytes = _text.getBytes("utf-8");
		Random random = new Random();
		int rand1 = random.nextInt(6) + 3;
		int rand2 = random.nextInt(16) + 17;
		byte[] newBytes = new byte[textBytes.length + rand2 + 3];
		newBytes[0] = (byte) (random.nextInt(244) + 1);
		newBytes[1] = (byte) rand2;
		newBytes[2] = (byte) rand1;
		for (int i = 0; i < rand2; i++) {
			newBytes[i + 3] = (byte) random.nextInt(255);
		}
		// Text bytes whose index mod rand1 is 1 are stored unchanged and the rest as 255 - b,
		// which decodeFile reverses with the same rule.
		for (int i = 0; i < textBytes.length; i++) {
			if (i % rand1 == 1) {
				newBytes[rand2 + i + 3] = textBytes[i];
			} else {
				newBytes[rand2 + i + 3] = (byte) (255 - textBytes[i]);
			}
		}
		// With a non-empty key, the first min(key length, output length) bytes, header included,
		// are XORed with the key's UTF-8 bytes; a null or empty key leaves the output unkeyed.
		if (_key != null && _key.length() > 0) {
			byte[] pwdBytes = _key.getBytes("utf-8");
			int len = pwdBytes.length < newBytes.length ? pwdBytes.length : newBytes.length;
			for (int i = 0; i < len; i++) {
				newBytes[i] = (byte) (newBytes[i] ^ pwdBytes[i]);
			}
		}
		writeAllBytes(_filePath, newBytes);
	}

	/**
	 * 判断文件夹是否存在
	 * 
	 * @param _path 文件夹路径
	 * @return
	 */
	public static boolean existDirectory(String _path) {
		// isDirectory is already false for a missing path, so the result is true only for an
		// existing directory.
		return new File(_path).isDirectory() ? new File(_path).exists() : false;
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param _filePath 路径
	 * @return
	 */
	public static boolean existFile(String _filePath) {
		// isFile is already false for a missing path, so the result is true only for an existing
		// regular file.
		return new File(_filePath).isFile() ? new File(_filePath).exists() : false;
	}

	/**
	 * 文件复制，覆盖
	 * 
	 * @param _sourcePath
	 * @param _targetPath
	 * @throws IOException
	 */
	public static void fileCopy(String _sourcePath, String _targetPath) throws IOException {
		// The source is opened before the try, so a missing source throws before the target is
		// created or truncated; once inside, both streams are closed in finally.
		InputStream in = new FileInputStream(_sourcePath);
		OutputStream out = null;
		try {
			out = new FileOutputStream(_targetPath);
			byte[] buffer = new byte[1024];
			while (true) {
				int len = in.read(buffer);
				// A read returning 0 or -1 ends the copy.
				if (len <= 0)
					break;
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
			if (out != null)
				out.close();
		}
	}

	/**
	 * 获取下一级文件夹列表
	 * 
	 * @param _path 文件夹路径
	 * @return
	 */
	public static Vector<String> getDirectories(String _path) {
		// Returns null, not an empty vector, when _path is not an existing directory; otherwise
		// only immediate subdirectories, each as _path + "/" + name, in the order listFiles gives.
		Vector<String> dirs = null;
		File file = new File(_path);
		if (!file.exists() || !file.isDirectory())
			return dirs;
		File[] files = file.listFiles();
		dirs = new Vector<String>(files.length);
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				dirs.add(_path + "/" + files[i].getName());
			}
		}
		return dirs;
	}

	/**
	 * 获取目录名
	 * 
	 * @param _path
	 * @return
	 */
	public static String getDirectoryName(String _path) {
		if (_path == null) {
			return "";
		}
		// 先把"\\"换成"/"
		String dirName = _path.replace('\\', '/');
		// Everything before the last separator is kept, e.g. "a\\b/c.txt" gives "a/b"; a path with
		// no separator gives "".
		int index = dirName.lastIndexOf('/');
		if (index >= 0) {
			dirName = dirName.substring(0, index);
		} else {
			dirName = "";
		}
		return dirName;
	}

	/**
	 * 获取扩展名
	 * 
	 * @param _filePath
	 * @return
	 */
	public static String getExtension(String _filePath) {
		String ext = "";
		if (_filePath == null) {
			return ext;
		}
		// The extension includes its dot and starts at the last dot, e.g. "pkg.tar.gz" gives
		// ".gz"; no dot gives "".
		int i = _filePath.lastIndexOf('.');
		if (i >= 0) {
			ext = _filePath.substring(i);
		}
		return ext;
	}

	/**
	 * 获取文件名，除去路径
	 * 
	 * @param _path
	 * @return
	 */
	public static String getFileName(String _path) {
		if (_path == null) {
			return "";
		}
		// 先把"\\"换成"/"
		String path = _path.replace('\\', '/');
		int index = path.lastIndexOf('/');
		int len = path.length();
		// Only the part after the last separator is returned, and only when something follows it;
		// a path ending in a separator, or with none, comes back unchanged and with its
		// backslashes intact, e.g. "a\\b/" returns "a\\b/".
		if (index >= 0 && (index + 1 < len)) {
			_path = path.substring(index + 1);
		}
		return _path;
	}

	/**
	 * 获取不带扩展名的不带路径的文件名
	 * 
	 * @param _path
	 * @return
	 */
	public static String getFileNameWithoutExtension(String _path) {
		String fileName = getFileName(_path);
		// Cuts at the last dot of the bare name, so "dir/x.tar.gz" gives "x.tar" and a name with
		// no dot is returned whole.
		int i = fileName.lastIndexOf('.');
		if (i >= 0) {
			fileName = fileName.substring(0, i);
		}
		return fileName;
	}

	/**
	 * 获取下面的文件列表
	 * 
	 * @param _path 文件夹路径
	 * @return
	 */
	public static Vector<String> getFiles(String _path) {
		// Returns null when _path is not an existing directory; otherwise only regular files
		// directly inside it, each as _path + "/" + name.
		Vector<String> files = null;
		File file = new File(_path);
		if (!file.exists() || !file.isDirectory())
			return files;
		File[] fs = file.listFiles();
		files = new Vector<String>(fs.length);
		for (int i = 0; i < fs.length; i++) {
			if (fs[i].isFile()) {
				files.add(_path + "/" + fs[i].getName());
			}
		}
		return files;
	}

	/**
	 * 获取完整地址
	 * 
	 * @param _remoteBasePath 远程的路径
	 * @param _currentPath    本地路径
	 * @param _text           文件路径 eg:kkk.tt
	 * @return
	 */
	public static String getFullUrl(String _remoteBasePath, String _currentPath, String _text) {
		String fullPath = "";
		if (_remoteBasePath == null) {
			_remoteBasePath = "";
		}
		fullPath = _remoteBasePath;
		// A null base counts as "", which every non-null _currentPath starts with, so no base is
		// prefixed in that case.
		if (_currentPath != null && _currentPath.startsWith(_remoteBasePath)) {
			// 如果_currentPath已经是远程地址则不需要添加基地址，否则基地址补全
			fullPath = "";
		}
		if (fullPath.length() > 0) {
			fullPath += "/";
		}
		if (_currentPath != null && _currentPath.length() > 0) {
			if (_text.length() > 0 && (_text.charAt(0) == '/' || _text.charAt(0) == '\\'))
				// 如果text是完整路径，怎补全除了_remoteBasePath以外的根路径
				fullPath = fullPath + _text;
			else {
				boolean existFolder = false;
				// 去掉_currentPath末尾的分隔符
				for (int i = _currentPath.length() - 1; i >= 0; i--) {
					if (_currentPath.charAt(i) != '/' && _currentPath.charAt(i) != '\\') {
						existFolder = true;
						// 取得目录以后添加文本
						if (_currentPath.charAt(0) == '/' || _currentPath.charAt(0) == '\\') {
							// 排除根路径
							fullPath += _currentPath.substring(1, i + 1) + "/" + _text;
						} else {
							fullPath += _currentPath.substring(0, i + 1) + "/" + _text;
						}
						break;
					}
				}
				// A _currentPath made only of separators contributes nothing, so _text follows the
				// base directly.
				if (!existFolder) {
					// 只有分隔符
					fullPath += _text;
				}
			}
		} else {
			fullPath += _text;
		}
		return fullPath;
	}

	/**
	 * 获取http路径
	 * 
	 * @param _uriString
	 * @return
	 * @throws Exception
	 */
	public static String getHttpUrlPath(String _uriString) throws Exception {
		String _httpUrl = null;
		if (_uriString != null && _uriString.length() > 0) {
			if (_uriString.startsWith("http://")) {
				_httpUrl = _uriString;
			} else if (_uriString.startsWith("https://")) {
				_httpUrl = _uriString;
			}
		}
		return _httpUrl;
	}

	/**
	 * 获取文件路径
	 * 
	 * @param _filePath
	 * @return
	 * @throws Exception
	 */
	public static String getLocalFileFullPath(DoIApp _app, String _filePath) throws Exception {
		// When neither file system resolves the name, the path under the source root is returned
		// even if no file exists there; name validation errors from resolveFilePath propagate.
		String localFullPath = resolveFilePath(_app, _filePath);
		if (localFullPath == null) {
			// 如果找不到该文件，默认取资源根目录下的路径
			localFullPath = _app.getSourceFS().getRootPath() + "/" + _filePath;
		}
		return localFullPath;
	}

	/**
	 * 获取文件路径
	 * 
	 * @param _sourceFile
	 * @param _filePath
	 * @return
	 * @throws Exception
	 */
	public static String getLocalFileFullPath(DoSourceFile _sourceFile, String _filePath) throws Exception {
		// Resolution uses the app that owns the source file's file system; the fallback asks the
		// source file itself to build the path.
		String localFullPath = resolveFilePath(_sourceFile.getSourceFS().getCurrentApp(), _filePath);
		if (localFullPath == null) {
			localFullPath = _sourceFile.getFileFullPath(_filePath);
		}
		return localFullPath;
	}

	/**
	 * 获取UTF-8文本内容，去掉字节顺序标记（BOM）
	 * 
	 * @param _bytes
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static String getUTF8String(byte[] _bytes) throws UnsupportedEncodingException {
		String fileContent = null;
		if (_bytes == null) {
			return fileContent;
		}
		// Drops the three-byte UTF-8 byte order mark EF BB BF when present; null input gives null.
		if (_bytes.length >= 3 && _bytes[0] == (byte) 0xEF && _bytes[1] == (byte) 0xBB && _bytes[2] == (byte) 0xBF) {
			fileContent = new String(_bytes, 3, _bytes.length - 3, "UTF-8");
		} else {
			fileContent = new String(_bytes, 0, _bytes.length, "UTF-8");
		}
		return fileContent;
	}

	/**
	 * 按字节读取文件
	 * 
	 * @param _path
	 * @return
	 * @throws IOException
	 */
	public static byte[] readAllBytes(String _path) throws IOException {
		File file = new File(_path);
		// The whole file is read into one array sized from File.length, so this suits only files
		// that fit in memory.
		int length = (int) file.length();
		byte[] data = new byte[length];
		BufferedInputStream instream = new BufferedInputStream(new FileInputStream(file));
		try {
			instream.read(data, 0, length);
		} finally {
			instream.close();
		}
		return data;
	}

	/**
	 * 读取字节流为文本
	 * @param _in
	 * @return
	 * @throws IOException
	 */
	public static String readText(InputStream _in) throws IOException {
		String _result = null;
		// Reads to end of stream, closes the given stream through the buffered wrapper, and
		// decodes as UTF-8 without removing a byte order mark; null input gives null.
		if (_in != null) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			BufferedInputStream bis = new BufferedInputStream(_in);
			byte[] buf = new byte[1024 * 4];
			int len = 0;
			while ((len = bis.read(buf)) != -1) {
				bytes.write(buf, 0, len);
			}
			bis.close();
			_result = bytes.toString("UTF-8");
		}
		return _result;
	}

	/**
	 * 按文本读取文件，带编码支持，默认读取UTF-8
	 * @param _path
	 * @param _encoding
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws IOException
	 */
	public static String readText(String _path, String _encoding) throws UnsupportedEncodingException, IOException {
		String fileContent;
		// Only "UTF-8", matched case-insensitively, goes through the mark-stripping path; other
		// encodings decode the raw bytes, and an unknown encoding name throws
		// UnsupportedEncodingException.
		if ("UTF-8".equalsIgnoreCase(_encoding))
			fileContent = readUTF8File(_path);
		else
			fileContent = new String(readAllBytes(_path), _encoding);
		return fileContent;
	}

	/**
	 * 读取UTF-8内容为字符串，默认过滤字节顺序标记（BOM）
	 * 
	 * @param _path
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws IOException
	 */
	public static String readUTF8File(String _path) throws UnsupportedEncodingException, IOException {
		return getUTF8String(readAllBytes(_path));
	}

	/**
	 * 标准化路径
	 * @param _Path
	 * @return
	 */
	public static String standardizeFilePath(String _Path) {
		return _Path.replace("\\", "/");
	}

	public static void unZipFolder(String _source, String _target) throws Exception {
		if ("".equals(_source) || "".equals(_target)) {
			throw new NullPointerException("UnZip file failed, source 或 target不允许为空！");
		}
		ZipInputStream inputStream = new ZipInputStream(new FileInputStream(_source));
		try {
			// 目标目录的规范路径，用于阻止条目写到目标目录之外
			String targetRoot = new File(_target).getCanonicalPath();
			// The trailing separator makes the prefix test match whole path components, so a
			// sibling such as target2 does not pass as inside target.
			if (!targetRoot.endsWith(File.separator)) {
				targetRoot += File.separator;
			}
			ZipEntry entry;
			while ((entry = inputStream.getNextEntry()) != null) {
				// Backslashes in entry names become the platform separator before any path is
				// built.
				String fileName = entry.getName().replaceAll("\\\\", File.separator);
				if (entry.isDirectory()) {
					// 创建这个压缩文件中压缩过的目录
					String dirName = fileName.substring(0, fileName.length() - 1);
					File myDir = new File(_target + File.separator + dirName);
					if (!(myDir.getCanonicalPath() + File.separator).startsWith(targetRoot)) {
						throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
					}
					myDir.mkdirs();
				} else {
					File myFile = new File(_target + File.separator + fileName);
					// An entry whose canonical path leaves the target directory aborts the
					// extraction with an IOException; files already written stay on disk.
					if (!myFile.getCanonicalPath().startsWith(targetRoot)) {
						throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
					}
					// createFile makes missing parent directories, since a file entry may come
					// before its directory entry or have none at all.
					createFile(myFile.getAbsolutePath());
					FileOutputStream outputStream = new FileOutputStream(myFile);
					try {
						byte[] buffer = new byte[4096];
						int len;
						// ZipInputStream.read returns -1 at the end of the current entry, so this
						// loop copies only this entry's bytes.
						while ((len = inputStream.read(buffer)) != -1) {
							outputStream.write(buffer, 0, len);
							outputStream.flush();
						}
					} finally {
						outputStream.close();
					}
				}
			}
		} finally {
			inputStream.close();
		}
	}

	/**
	 * 把字节写入文本，自动创建文件夹与文件
	 * 
	 * @param _path
	 * @param _bytes
	 * @throws IOException
	 */
	public static void writeAllBytes(String _path, byte[] _bytes) throws IOException {
		File file = new File(_path);
		// Parent directories are created only when the path has a directory part; the file is then
		// overwritten in full, never appended to.
		String dir = getDirectoryName(_path);
		if (!"".equals(dir.trim())) {
			File fpath = new File(dir);
			if (!fpath.exists()) {
				fpath.mkdirs();
			}
		}
		if (!file.exists()) {
			file.createNewFile();
		}
		FileOutputStream outstream = new FileOutputStream(file);
		try {
			outstream.write(_bytes);
		} finally {
			outstream.close();
		}
	}

	/**
	 * 按文本写文件，默认UTF-8编码
	 * @param _path
	 * @param _text
	 * @throws IOException
	 */
	public static void writeAllText(String _path, String _text) throws IOException {
		writeAllBytes(_path, _text.getBytes("UTF-8"));
	}

	/**
	 * 按文本写文件，带编码支持
	 * 
	 * @param _path
	 * @param _text
	 * @param _encoding
	 * @throws Exception
	 */
	public static void writeAllText(String _path, String _text, String _encoding) throws Exception {
		writeAllBytes(_path, _text.getBytes(_encoding));
	}

	public static void zipFile(File _sourceFile, String _target) throws Exception {
		ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(_target));
		try {
			// Entry names are relative to the source's parent, so the archive's top level is the
			// source's own name; finish writes the zip's closing directory before the stream
			// closes.
			String srcRootDir = _sourceFile.getParent() + File.separator;
			addToZip(srcRootDir, _sourceFile.getName(), zipOut);
			zipOut.finish();
		} finally {
			zipOut.close();
		}
	}

	public static void zipFolder(File[] sources, String _target) throws Exception {
		// An empty array or empty target string is rejected; each source goes in under its own
		// name, so two sources with the same name produce duplicate entry names, which
		// ZipOutputStream refuses with an exception.
		if (sources.length == 0 || "".equals(_target))
			throw new NullPointerException("zip file failed, source 或 target不允许为空！");
		ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(_target));
		try {
			for (File source : sources) {
				String srcRootDir = source.getParent() + File.separator;
				addToZip(srcRootDir, source.getName(), zipOut);
			}
			zipOut.finish();
		} finally {
			zipOut.close();
		}
	}
}
