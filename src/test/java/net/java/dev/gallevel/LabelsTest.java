/*
 * Loads a temporary labels file through Labels, checks the lookups and clearing, and checks that
 * an unreadable file makes initialize report false.
 */
package net.java.dev.gallevel;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

/**
 * The labels file: comments, spaces, continued values, missing keys.
 */
public class LabelsTest {

	@Test
	public void aLabelsFileIsLoadedLookedUpAndCleared() {
		File file = new File(Util.tempDir, "labels.txt");
		// The lines starting with # and // are skipped. The trailing space after "Reading from:"
		// is kept. Each trailing backslash continues the value, even past a # line. The joined
		// parts are separated by Util.newline.
		Util.writeStringToFile("# comment=no\r\n// other=no\r\nRead=Reading from: \r\n\r\n"
				+ "Long=first \\\n# skipped\nsecond \\\nthird\nLast=end", file.getPath());
		Labels.labelFile = file.getPath();
		assertTrue(Labels.initialize());
		assertEquals("Reading from: ", Labels.get("Read"));
		assertEquals("first" + Util.newline + "second" + Util.newline + "third", Labels.get("Long"));
		assertEquals("end", Labels.get("Last"));
		// The commented-out key was never loaded, so get falls back to the key.
		assertEquals("comment", Labels.get("comment"));
		assertEquals("Missing", Labels.get("Missing"));
		Labels.clear();
		assertEquals("Read", Labels.get("Read"));
	}

	@Test
	public void aFileThatCannotBeReadIsNotLoaded() {
		Labels.labelFile = new File(Util.tempDir, "no-labels.txt").getPath();
		assertFalse(Labels.initialize());
	}
}
