/*
 * Exercises the text, file and helper utilities by writing small files into one folder under the
 * temp directory, reading them back and asserting the results. The tests share only that folder,
 * and each one that writes into it first creates it with mkdirs, so they do not depend on the
 * order in which they run. Most asserts pin down edge cases: blank lines, BOMs, missing files,
 * size limits and an argument with no dash.
 */
package net.java.dev.gallevel;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.zip.ZipFile;

import org.junit.Test;

/**
 * StringLine, UnicodeReader and Util: lines, BOMs, text files, file selection, zip, data folder,
 * arguments, XML objects and dates.
 */
public class UtilTest {

	static final File dir = new File(Util.tempDir, "UtilTest");

	@Test
	public void stringLineGivesTheLinesSkippingBlankOnesAndCountsThem() {
		// The text holds the lines ab, cd, two empty lines and ef, ended by both CRLF and LF.
		StringLine.FileStringIterator lines = StringLine.getNewFSI("ab\r\ncd\n\n\nef", 0);
		assertEquals("ab", StringLine.getNextLine(lines));
		assertEquals("cd", StringLine.getNextLine(lines));
		assertEquals("ef", StringLine.getNextLine(lines));
		// The two skipped blank lines still count, so the total is 5 and not 3.
		assertEquals(5, lines.lineCount);
		assertNull(StringLine.getNextLine(lines));
	}

	@Test
	public void aBomIsWrittenDetectedAndLeftOutOfTheText() {
		dir.mkdirs();
		for (String encoding : Arrays.asList("UTF-8", "UTF-16LE", "UTF-16BE")) {
			String file = new File(dir, encoding + ".txt").getPath();
			// The final true must put a BOM in front of the text, because the next two asserts
			// look for one.
			assertTrue(Util.writeStringToFile("h\u00e9llo", file, encoding, true));
			assertEquals(encoding, Util.isUnicodeFile(file));
			assertTrue(UnicodeReader.hasBom(file));
			// Even with US-ASCII asked for, é survives, so the encoding taken from the BOM wins
			// and the BOM itself is not part of the text.
			assertEquals("h\u00e9llo", Util.readFileToString(file, "US-ASCII"));
			assertFalse(Util.isBinaryFile(file));
		}
		String plain = new File(dir, "plain.txt").getPath();
		assertTrue(Util.writeStringToFile("plain", plain));
		assertNull(Util.isUnicodeFile(plain));
		assertFalse(UnicodeReader.hasBom(plain));
		assertEquals("plain", Util.readFileToString(plain));
		// A missing file reads as null instead of throwing.
		assertNull(Util.readFileToString(plain + ".missing"));
	}

	@Test
	public void aUtf32LeFileIsRefusedAndAUtf16LeBomAloneReadsAsEmpty() throws Exception {
		dir.mkdirs();
		File utf32 = new File(dir, "UTF-32LE.txt");
		// FF FE 00 00 is the UTF-32LE BOM, followed by the character a in four bytes.
		Files.write(utf32.toPath(), new byte[] { (byte) 0xFF, (byte) 0xFE, 0, 0, 'a', 0, 0, 0 });
		IOException refused = assertThrows(IOException.class, () -> new UnicodeReader(utf32.getPath()));
		assertEquals("Unsupported encoding: UTF-32LE", refused.getMessage());
		File bomOnly = new File(dir, "bomOnly.txt");
		Files.write(bomOnly.toPath(), new byte[] { (byte) 0xFF, (byte) 0xFE });
		// FF FE with nothing after it still counts as UTF-16LE, because the two zero bytes that
		// UTF-32LE needs are absent.
		assertEquals(UnicodeReader.UTF16LE, UnicodeReader.getEncoding(bomOnly.getPath()));
		assertEquals("", Util.readFileToString(bomOnly.getPath()));
	}

	@Test
	public void filesAreSelectedByExtensionAndSizeAndZipped() throws Exception {
		File sub = new File(dir, "select/sub");
		sub.mkdirs();
		Util.writeStringToFile("a", new File(dir, "select/a.txt").getPath());
		Util.writeStringToFile("bbbbbbbbbb", new File(dir, "select/b.txt").getPath());
		Util.writeStringToFile("c", new File(sub, "c.log").getPath());
		String root = new File(dir, "select").getPath();
		// With these flags, the search goes into sub and keeps both extensions up to 5 bytes, so
		// the 10-byte b.txt is left out.
		ArrayList<String> found = Util.selectFiles(root, true, false, ".txt;.log", true, 5);
		// Sorting is needed because the order of a directory listing is not fixed.
		Collections.sort(found);
		assertEquals(Arrays.asList(new File(root, "a.txt").getPath(), new File(sub, "c.log").getPath()), found);
		// With the two flags swapped and a size of -1, only the folder sub comes back; no file
		// ends in .none.
		assertEquals(Arrays.asList(sub.getPath()), Util.selectFiles(root, false, true, ".none", true, -1));
		String zip = new File(dir, "files.zip").getPath();
		// The missing file is skipped and the call still returns true, so the zip has 2 entries
		// and keeps the relative name sub/c.log.
		assertTrue(Util.addFilesToZip(root, new String[] { "a.txt", "sub/c.log", "missing.txt" }, zip));
		try (ZipFile z = new ZipFile(zip)) {
			assertEquals(2, z.size());
			assertNotNull(z.getEntry("sub/c.log"));
		}
	}

	@Test
	public void dataFolderArgumentsObjectsAndDates() {
		String data = Util.getDataDir(null);
		assertEquals(Util.tempDir.replaceAll("/+$", ""), data);
		Hashtable<String, String> args = Util.getArgs(new String[] { "-debug", "-labels=x.txt", "plain" });
		assertEquals("", args.get("debug"));
		assertEquals("x.txt", args.get("labels"));
		assertEquals("", args.get("plain"));
		String file = new File(dir, "object.xml").getPath();
		dir.mkdirs();
		assertTrue(Util.writeObject(file, new ArrayList<String>(Arrays.asList("x", "y"))));
		assertEquals(Arrays.asList("x", "y"), Util.readObject(file));
		assertTrue(Util.deleteFile(file));
		assertFalse(Util.deleteFile(file));
		assertNull(Util.readObject(file));
		Date date = new Date(0);
		assertEquals(Util.simpleDateTime.format(date), Util.simpleDateTime(date));
		// The text of Date(0) depends on the local time zone, so only its shape is checked: a
		// four-digit group and five two-digit groups, joined by dots.
		assertTrue(Util.simpleDateTime(date).matches("\\d{4}\\.\\d\\d\\.\\d\\d\\.\\d\\d\\.\\d\\d\\.\\d\\d"));
		// Each a in aaba is removed, leaving b.
		assertEquals("b", Util.removeAll("a", "aaba"));
	}

	@Test
	public void aShellCommandAndAVariableGiveTheirOutput() {
		assertEquals("a b", Util.getOSResponse("echo a b"));
		// Where HOME is unset, both sides are null.
		assertEquals(System.getenv("HOME"), Util.getOSVariableValue("HOME"));
	}
}
