/*
 * Drives MainAppExample in two ways. In this JVM, start() launches it once, and restart() presses
 * its Restart button and waits for a new frame with the same title. In child JVMs, a UiDriver.main
 * scenario plays the app, and the test checks the exit code, the log and the settings file the
 * child leaves in its folder. The in-process tests share one running app, the static Settings and
 * settingsFile, so whatever one test stores is still there for the next. Each child test uses its
 * own subfolder of Util.tempDir.
 */
package net.java.dev.gallevel;

import static net.java.dev.gallevel.UiDriver.*;
import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.io.File;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;

import org.junit.BeforeClass;
import org.junit.Test;

import net.java.dev.galrodor.HVProps;

/**
 * MainAppExample as a user runs it: in this JVM up to its restart, and in a child JVM where it
 * ends the process.
 */
public class MainAppExampleTest {

	/**
	 * Matched exactly against frame titles. It also forms the start line in the log and the
	 * settings key for the main window's bounds ("WindowDimension." + TITLE).
	 */
	static final String TITLE = "MainAppExample 0.1";
	static final File settingsFile = new File(Util.tempDir, "MainAppExamplesettings.xml");

	@BeforeClass
	public static void start() {
		// Deleted so the in-process run begins without stored settings, whatever an earlier run
		// left.
		settingsFile.delete();
		MainAppExample.main(new String[0]);
		// Blocks until the Exit button is showing, so no test starts before the main window is up.
		button(JFrame.class, "Exit");
	}

	/**
	 * Only a showing frame with exactly this title counts; frames made by other test classes are
	 * ignored.
	 */
	static JFrame frame() {
		for (JFrame f : windows(JFrame.class))
			if (f.getTitle().equals(TITLE))
				return f;
		throw new AssertionError("No main frame");
	}

	static void restart() {
		// The old frame is kept because the restarted one has the same title, so the wait has to
		// tell them apart by identity.
		JFrame before = frame();
		press(JFrame.class, "Restart");
		// Restart asks for confirmation first; YES goes on, NO would keep the current frame.
		answer(YES);
		waitFor("restarted frame", () -> windows(JFrame.class).stream()
				.anyMatch(f -> f.getTitle().equals(TITLE) && f != before));
	}

	@Test
	public void startShowsTheMainWindowAndShowLogShowsWhatWasLogged() {
		assertTrue(read(new File(Log.getLogFileName())).contains(TITLE + " starting ..."));
		assertFalse(Settings.appDebug);
		// The log window is hidden at start without -debug, and Show log makes it visible.
		assertFalse(onEdt(() -> LogUI.getInstance().isVisible()));
		press(JFrame.class, "Show log");
		waitFor("log window", () -> onEdt(() -> LogUI.getInstance().isVisible()));
		assertTrue(onEdt(() -> LogUI.getTextArea().getText()).contains("Labels loaded from: "));
	}

	@Test
	public void restartSavesSettingsAndBoundsAndStartsAgainInThisProcess() {
		// UiDriver.setBounds retries until the bounds hold. Restart should save them and the new
		// frame should take them back from the settings.
		setBounds(frame(), new Rectangle(30, 40, 500, 160));
		restart();
		assertTrue(settingsFile.isFile());
		assertEquals(new Rectangle(30, 40, 500, 160), onEdt(() -> frame().getBounds()));
		// firstStart is false because the restart wrote the settings file before starting again.
		assertFalse(Settings.firstStart);
	}

	@Test
	public void selectFontStoresTheFontAndUsesItAfterRestart() {
		press(JFrame.class, "Select font");
		JDialog dialog = windows(JDialog.class).get(0);
		assertEquals(Labels.get("SelectFont"), dialog.getTitle());
		// Reaches the size combo box by position: the content pane's second component, then that
		// panel's second child. Any change to FontSelector's layout moves it.
		edt(() -> ((JComboBox<?>) ((java.awt.Container) ((java.awt.Container) dialog.getContentPane()
				.getComponent(1))).getComponent(1)).setSelectedItem(18));
		answer("OK");
		waitFor("dialog closed", () -> !dialog.isShowing());
		assertEquals(18, Settings.get(Settings.defaultFontSize));
		// Resets the live size to 12, so the 18 checked after restart can only come from the
		// stored settings.
		HVProps.setDefaultUIFontSize(12);
		restart();
		Hashtable<?, ?> stored = (Hashtable<?, ?>) Util.readObject(settingsFile.getAbsolutePath());
		assertEquals(18, stored.get(Settings.defaultFontSize));
		assertEquals(18, HVProps.getDefaultFontSize());
		// The new frame's buttons use the stored size, so new components pick up the default font.
		assertEquals(18, button(JFrame.class, "Exit").getFont().getSize());
	}

	@Test
	public void afterDeleteSettingsAndRestartTheSettingsAreWrittenAgain() {
		// The toggle is selected directly, so the next restart saves no settings file. The one
		// after that writes it again.
		edt(() -> button(JFrame.class, "Delete settings").setSelected(true));
		restart();
		assertFalse(settingsFile.exists());
		restart();
		assertTrue(settingsFile.isFile());
	}

	/**
	 * Puts UiDriver's class name first, so the child runs UiDriver.main with the scenario and then
	 * the app arguments. It waits up to 60 s, then kills the child and fails with its output. On
	 * success it returns the ended process so exitValue() can be read.
	 */
	static Process child(File dir, String... args) throws Exception {
		String[] all = new String[args.length + 1];
		all[0] = UiDriver.class.getName();
		System.arraycopy(args, 0, all, 1, args.length);
		Process p = startJvm(dir, all);
		if (!p.waitFor(60, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			fail("The child did not end: " + read(new File(dir, "out.txt")));
		}
		return p;
	}

	@Test
	public void exitAfterARestartAnsweredNoEndsWithZeroAndWritesTheSettings() throws Exception {
		File dir = new File(Util.tempDir, "exit");
		Process p = child(dir, "restartNoThenExit");
		// The child's out.txt is the failure message, so a wrong exit code shows what the child
		// printed.
		assertEquals(read(new File(dir, "out.txt")), 0, p.exitValue());
		Hashtable<?, ?> stored = (Hashtable<?, ?>) Util.readObject(new File(dir, "MainAppExamplesettings.xml").getPath());
		assertTrue(stored.get("WindowDimension." + TITLE) instanceof Rectangle);
		// Counts "starting ..." occurrences as split parts minus one. For example, "A starting ...
		// B" gives 2 parts, so the count is 1. Exactly one start shows that the restart answered
		// NO did not start the app again.
		assertEquals(1, read(new File(dir, "MainAppExample.log")).split("starting \\.\\.\\.").length - 1);
	}

	@Test
	public void deleteSettingsRemovesTheSettingsFileOnExit() throws Exception {
		File dir = new File(Util.tempDir, "delete");
		dir.mkdirs();
		File stored = new File(dir, "MainAppExamplesettings.xml");
		// A settings file is written beforehand, so its absence afterwards proves it was removed
		// on exit.
		Util.writeObject(stored.getPath(), new Hashtable<String, String>());
		Process p = child(dir, "deleteSettings");
		assertEquals(0, p.exitValue());
		assertFalse(stored.exists());
	}

	@Test
	public void aLabelsFileThatCannotBeReadEndsTheStartWithCode1() throws Exception {
		File dir = new File(Util.tempDir, "nolabels");
		// The labels path points at a file that does not exist. The failedStart scenario closes
		// the error dialog with OK, after which the child should end with code 1.
		Process p = child(dir, "failedStart", "-labels=" + new File(dir, "missing.txt"));
		assertEquals(1, p.exitValue());
		assertTrue(read(new File(dir, "MainAppExample.log")).contains("StartUp error"));
	}

	@Test
	public void sigtermSavesTheSettingsAndEndsTheProcess() throws Exception {
		File dir = new File(Util.tempDir, "sigterm");
		File stored = new File(dir, "MainAppExamplesettings.xml");
		stored.delete();
		// Started with startJvm rather than child(), because this process is not expected to end
		// by itself. The child prints logVisible only after the main window is up, so waiting for
		// it means the app is running before it is stopped.
		Process p = startJvm(dir, UiDriver.class.getName(), "started", "-debug");
		waitFor("started", () -> read(new File(dir, "out.txt")).contains("logVisible=true"));
		// destroy() asks for a normal termination. The wait then shows whether the process ended
		// on that request, and destroyForcibly() removes it either way.
		p.destroy();
		boolean ended = p.waitFor(30, TimeUnit.SECONDS);
		p.destroyForcibly();
		assertTrue("ended", ended);
		// A settings file exists after the termination, though it was deleted before the start.
		assertTrue(stored.isFile());
	}
}
