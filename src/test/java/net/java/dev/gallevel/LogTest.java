/*
 * Tests that Log writes lines to its file and its window, marked by kind. It also checks the
 * window's text limit and that LogJavaSystem sends System.out and System.err to the log and
 * restores them. Window checks use waitFor because Log hands window updates to the event thread
 * with invokeLater when called off it.
 */
package net.java.dev.gallevel;

import static net.java.dev.gallevel.UiDriver.*;
import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Log lines in the file and the window, the window's text limit, and LogJavaSystem.
 */
public class LogTest {

	/**
	 * Reads the log window's text on the event thread.
	 */
	static String window() {
		return onEdt(() -> LogUI.getTextArea().getText());
	}

	@Test
	public void linesGoToTheFileAndTheWindowMarkedByKind() {
		File dir = new File(Util.tempDir, "logtest");
		dir.mkdirs();
		// Before initialize the writer is null, so this line reaches only the window. The file
		// checks below therefore must not find it.
		Log.log("before");
		assertTrue(Log.initialize(dir.getPath(), "first line"));
		assertEquals(new File(dir, Settings.appName + ".log").getPath(), Log.getLogFileName());
		Log.log("plain");
		Log.logWarning("careful");
		Log.logError("broken");
		// A Throwable is logged as its stack trace, which puts the exception line and the "at"
		// frames into the file.
		Log.logError(new IllegalArgumentException("thrown"));
		Log.close();
		// After close the writer is null again, so this line also goes to the window only.
		Log.log("after");
		String file = read(new File(Log.getLogFileName()));
		assertTrue(file.contains(" first line"));
		assertTrue(file.contains(" plain"));
		assertTrue(file.contains(" WARNING: careful"));
		assertTrue(file.contains(" ERROR: broken"));
		assertTrue(file.contains("ERROR: java.lang.IllegalArgumentException: thrown"));
		assertTrue(file.contains("at net.java.dev.gallevel.LogTest."));
		assertFalse(file.contains("before"));
		assertFalse(file.contains("after"));
		waitFor("window lines", () -> window().contains(" before") && window().contains("WARNING: careful")
				&& window().contains(" after"));
	}

	@Test
	public void aLogFileThatCannotBeOpenedFailsInitialize() {
		// A plain file used as the directory makes FileOutputStream throw. That exercises the
		// failure path of initialize.
		File notADir = new File(Util.tempDir, "logtest-file");
		Util.writeStringToFile("x", notADir.getPath());
		assertFalse(Log.initialize(notADir.getPath(), "first line"));
	}

	@Test
	public void theWindowTextIsKeptUnderTheMaximum() {
		// A limit of 2000 is far below 200 time-stamped lines, so chopText must run and drop the
		// early lines. The field is static and stays at 2000 for later tests in the same JVM.
		Log.maxWindowText = 2000;
		for (int i = 0; i < 200; i++)
			Log.log("line " + i);
		waitFor("last line", () -> window().contains("line 199"));
		assertTrue(window().length() <= 2000);
		assertFalse(window().contains("line 0\n"));
	}

	@Test
	public void logJavaSystemSendsOutAndErrToTheLogAndRestoresThem() {
		PrintStream out = System.out;
		PrintStream err = System.err;
		// Per the assertions, out lines are tagged "JavaSystemOut: " and are flushed by a timer.
		// Err lines are logged as errors tagged "JavaSystemError - ".
		LogJavaSystem toLogOut = new LogJavaSystem(false, false);
		LogJavaSystem toLogErr = new LogJavaSystem(true, false);
		System.out.print("printed out");
		System.err.print("printed err");
		waitFor("out logged by the timer", () -> window().contains("JavaSystemOut: printed out"));
		toLogOut.close();
		toLogErr.close();
		// Closing must put back the very same stream objects, which is checked by identity.
		assertSame(out, System.out);
		assertSame(err, System.err);
		waitFor("err logged", () -> window().contains("ERROR: JavaSystemError - printed err"));
	}

	@Test
	public void logJavaSystemLosesNoByteWrittenWhileTheTimerFlushes() {
		File dir = new File(Util.tempDir, "logtest");
		dir.mkdirs();
		assertTrue(Log.initialize(dir.getPath(), "first line"));
		PrintStream out = System.out;
		LogJavaSystem toLog = new LogJavaSystem(false, false);
		int written = 0;
		// Prints single bytes for 1.5 seconds while the flush timer runs alongside, counting each
		// one.
		for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; written++)
			System.out.print('x');
		toLog.close();
		Log.close();
		out.flush();
		// initialize opened a fresh file, and its timestamps and first line contain no x. The x
		// count must therefore equal the bytes written: none lost, none doubled.
		assertEquals(written, read(new File(Log.getLogFileName())).replaceAll("[^x]", "").length());
	}
}
