/*
 * Calls Startup.boot several times in this JVM, each time with StartupTest.xml as the settings
 * file and the label file from Util.confDir. Each test checks the log text, the Settings flags,
 * the applied font, the labels and boot's true or false result. The log file name comes from Log,
 * so each test reads the same log.
 */
package net.java.dev.gallevel;

import static net.java.dev.gallevel.UiDriver.*;
import static org.junit.Assert.*;

import java.io.File;
import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;

import net.java.dev.galrodor.HVProps;

/**
 * Startup.boot: data folder, log, labels, settings and the uncaught-exception handler.
 */
public class StartupTest {

	static final File settingsFile = new File(Util.tempDir, "StartupTest.xml");

	@Before
	public void names() {
		Settings.defaultSettingsFile = settingsFile.getName();
		Labels.labelFile = Util.confDir + Util.fileSeparator + "MainAppExampleLabels.txt";
	}

	@Test
	public void bootLogsTheStartLoadsLabelsAndNotesAFirstStart() {
		settingsFile.delete();
		// -debug sets Settings.appDebug, and the deleted settings file makes this a first start.
		assertTrue(Startup.boot(new String[] { "-debug" }, "StartupTest", "1", null));
		String log = read(new File(Log.getLogFileName()));
		assertTrue(log.contains("StartupTest 1 starting ..."));
		assertTrue(log.contains("Running on "));
		assertTrue(log.contains("Labels loaded from: " + Labels.labelFile));
		assertTrue(log.contains("Reading settings from: " + settingsFile.getPath()));
		assertTrue(Settings.firstStart);
		assertTrue(Settings.appDebug);
		// The label comes from the label file loaded by boot.
		assertEquals("Delete settings", Labels.get("DeleteSettings"));
	}

	@Test
	public void aLaterBootReadsTheSettingsAndAppliesTheStoredFont() {
		Hashtable<String, Object> stored = new Hashtable<String, Object>();
		stored.put(Settings.defaultFontName, "Serif");
		stored.put(Settings.defaultFontSize, 15);
		// Writes a Hashtable as the settings file; boot reads it and applies the font name and
		// size.
		Util.writeObject(settingsFile.getPath(), stored);
		assertTrue(Startup.boot(new String[0], "StartupTest", "1", null));
		assertFalse(Settings.firstStart);
		assertEquals("Serif", HVProps.getDefaultUIFont().getFamily());
		assertEquals(15, HVProps.getDefaultFontSize());
	}

	@Test
	public void anEmptySettingsFileCountsAsAFirstStart() {
		// An empty file yields no settings, so boot logs that it uses defaults and still counts a
		// first start.
		Util.writeStringToFile("", settingsFile.getPath());
		assertTrue(Startup.boot(new String[0], "StartupTest", "1", null));
		assertTrue(Settings.firstStart);
		assertTrue(read(new File(Log.getLogFileName())).contains("No settings read, using defaults"));
	}

	@Test
	public void aLabelsFileThatCannotBeReadFailsTheBoot() {
		// An unreadable labels file makes boot return false and log the error.
		assertFalse(Startup.boot(new String[] { "-labels=" + new File(Util.tempDir, "none.txt") }, "StartupTest", "1", null));
		assertTrue(read(new File(Log.getLogFileName())).contains("ERROR: Failed to load labels"));
	}

	@Test
	public void anUncaughtExceptionIsShownAndLogged() {
		assertTrue(Startup.boot(new String[0], "StartupTest", "1", null));
		// The exception handler installed by boot shows an "Unexpected error" dialog and logs the
		// exception. OK closes the dialog.
		new Thread(() -> {
			throw new IllegalStateException("boom");
		}).start();
		assertEquals("Unexpected error", dialogTitle());
		answer("OK");
		waitFor("logged", () -> read(new File(Log.getLogFileName())).contains("java.lang.IllegalStateException: boom"));
	}
}
