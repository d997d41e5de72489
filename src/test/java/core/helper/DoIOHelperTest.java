/*
 * Exercises DoIOHelper's static file, text, encryption, zip and path helpers against files under a
 * JUnit temporary folder, which is created and deleted around each test.
 */
package core.helper;

import static core.helper.DoIOHelper.*;
import static org.junit.Assert.*;

import java.io.*;
import java.util.*;
import java.util.zip.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class DoIOHelperTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String p(String name) {
		return tmp.getRoot() + "/" + name;
	}

	@Test
	public void filesAndFolders() throws Exception {
		String f = p("a/b/c.txt");
		// The write creates the parent folders a/b.
		writeAllText(f, "hi");
		assertEquals("hi", readUTF8File(f));
		assertTrue(existFile(f) && existDirectory(p("a/b")));
		assertFalse(existFile(p("a")) || existDirectory(f));
		createFile(p("a/d/e.txt"));
		assertTrue(existFile(p("a/d/e.txt")));
		// Copying a file onto a folder name puts the file inside it as t/c.txt. Copying a folder
		// copies its contents, so a/b lands at u/b.
		copyFileOrDirectory(f, p("t"));
		assertEquals("hi", readUTF8File(p("t/c.txt")));
		copyFileOrDirectory(p("a"), p("u"));
		assertEquals("hi", readUTF8File(p("u/b/c.txt")));
		assertTrue(existFile(p("u/d/e.txt")));
		// Listings go one level deep: u holds only folders, so its file list is empty, and a file
		// or a missing path gives null.
		assertEquals(Arrays.asList(p("u/b/c.txt")), getFiles(p("u/b")));
		assertTrue(getFiles(p("u")).isEmpty());
		assertEquals(new HashSet<>(Arrays.asList(p("u/b"), p("u/d"))), new HashSet<>(getDirectories(p("u"))));
		assertNull(getFiles(f));
		assertNull(getDirectories(p("none")));
		// The count limits the bytes taken, so only the first byte of !? is appended; appending to
		// a missing file creates it.
		appendFileBytes(f, "!?".getBytes(), 1);
		appendFileBytes(p("n.txt"), "new".getBytes(), 3);
		assertEquals("hi!", readUTF8File(f));
		assertEquals("new", readUTF8File(p("n.txt")));
		deleteFile(f);
		assertFalse(new File(f).exists());
		deleteDirectory(p("u"));
		assertFalse(new File(p("u")).exists());
	}

	@Test
	public void textAndEncodings() throws Exception {
		String f = p("g.txt");
		writeAllText(f, "中文", "GBK");
		assertArrayEquals("中文".getBytes("GBK"), readAllBytes(f));
		assertEquals("中文", readText(f, "GBK"));
		// readText drops a leading UTF-8 byte order mark.
		writeAllBytes(f, "\uFEFFhé".getBytes("UTF-8"));
		assertEquals("hé", readText(f, "utf-8"));
		assertNull(getUTF8String(null));
		assertEquals("abc", readText(new ByteArrayInputStream("abc".getBytes())));
		// The 4095 single-byte characters put the three bytes of the first Chinese character at
		// offsets 4095 to 4097, across a 4096-byte mark.
		String longText = "a".repeat(4095) + "中文";
		assertEquals(longText, readText(new ByteArrayInputStream(longText.getBytes("UTF-8"))));
	}

	@Test
	public void encryptAndDecode() throws Exception {
		String f = p("e.bin"), s = "你好, deviceone";
		// The round trip holds with a key and with no key; decoding with the wrong key, or bytes
		// not written by encryptFile, throws IOException.
		for (String key : new String[] { "secret", null }) {
			encryptFile(f, s, key);
			assertArrayEquals(s.getBytes("UTF-8"), decodeFile(f, key));
		}
		encryptFile(f, s, "secret");
		assertThrows(IOException.class, () -> decodeFile(f, null));
		writeAllBytes(f, new byte[] { 1, 0, 0, 5 });
		assertThrows(IOException.class, () -> decodeFile(f, null));
	}

	@Test
	public void zipAndUnzip() throws Exception {
		writeAllText(p("src/a/b.txt"), "zip");
		createDirectory(p("src/e"));
		zipFolder(new File[] { new File(p("src")) }, p("f.zip"));
		unZipFolder(p("f.zip"), p("out"));
		assertEquals("zip", readUTF8File(p("out/src/a/b.txt")));
		assertTrue(existDirectory(p("out/src/e")));
		zipFile(new File(p("src/a/b.txt")), p("g.zip"));
		unZipFolder(p("g.zip"), p("one"));
		assertEquals(Arrays.asList(p("one/b.txt")), getFiles(p("one")));
		// An entry named ../evil.txt would land outside the target, so unzipping must throw and
		// write nothing into the parent folder.
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(p("evil.zip")))) {
			z.putNextEntry(new ZipEntry("../evil.txt"));
			z.write(1);
		}
		createDirectory(p("x/y"));
		assertThrows(IOException.class, () -> unZipFolder(p("evil.zip"), p("x/y")));
		assertFalse(new File(p("x/evil.txt")).exists());
		assertThrows(NullPointerException.class, () -> unZipFolder("", p("x")));
	}

	@Test
	public void pathHelpers() throws Exception {
		// Backslashes become slashes, and a name with no folder, or null, yields empty text.
		assertEquals("a/b", getDirectoryName("a\\b\\c.txt"));
		assertEquals("", getDirectoryName("c.txt") + getDirectoryName(null));
		assertEquals(".gz", getExtension("a/b.tar.gz"));
		assertEquals("", getExtension("a/b") + getExtension(null));
		assertEquals("c.txt", getFileName("a\\b/c.txt"));
		// A trailing slash leaves no file name to split off, so the input comes back whole.
		assertEquals("a/", getFileName("a/"));
		assertEquals("", getFileName(null));
		assertEquals("b.tar", getFileNameWithoutExtension("x\\b.tar.gz"));
		assertEquals("a/b/c", standardizeFilePath("a\\b/c"));
		assertEquals("http://x", getHttpUrlPath("http://x"));
		assertEquals("https://x", getHttpUrlPath("https://x"));
		assertNull(getHttpUrlPath("ftp://x"));
		assertNull(getHttpUrlPath(""));
		assertNull(getHttpUrlPath(null));
		String b = "http://h";
		// The folder serves as the base when it is itself an http URL, and a file name starting
		// with a slash ignores the folder. Slashes and backslashes are trimmed from the folder's
		// ends, and a null base leaves a relative path.
		assertEquals("http://h/p/q.js", getFullUrl(b, "http://h/p", "q.js"));
		assertEquals("http://h//q.js", getFullUrl(b, "dir", "/q.js"));
		assertEquals("http://h/dir/q.js", getFullUrl(b, "/dir//", "q.js"));
		assertEquals("http://h/a/dir/q.js", getFullUrl(b, "a/dir\\", "q.js"));
		assertEquals("http://h/q.js", getFullUrl(b, "/\\/", "q.js"));
		assertEquals("http://h/q.js", getFullUrl(b, "", "q.js"));
		assertEquals("http://h/a/q.js", getFullUrl(b, "a", "q.js"));
		assertEquals("dir/q.js", getFullUrl(null, "dir", "q.js"));
	}
}
