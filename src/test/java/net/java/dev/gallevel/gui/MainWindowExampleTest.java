/*
 * Starts the example application once for the whole class, as a user would, then drives its menus
 * through UiDriver and asserts on windows, the status bar, the clipboard, the settings file and
 * the log. All tests share that one running application, so any test that opens windows closes
 * them or restarts back to a single main window, and window() can always take the first
 * BMainWindow. Swing state is read and changed only through onEdt and edt.
 */
package net.java.dev.gallevel.gui;

import static net.java.dev.gallevel.UiDriver.*;
import static org.junit.Assert.*;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.util.List;

import javax.swing.JMenuItem;

import org.junit.BeforeClass;
import org.junit.Test;

import net.java.dev.gallevel.Log;
import net.java.dev.gallevel.LogUI;
import net.java.dev.gallevel.Util;

/**
 * The main window with menus, started by MainWindowExample as a user starts it.
 */
public class MainWindowExampleTest {

	/**
	 * The file is deleted before the start, so the restart test can see it being written anew.
	 */
	static final File settingsFile = new File(Util.tempDir, "MainWindowExamplesettings.xml");

	@BeforeClass
	public static void start() {
		settingsFile.delete();
		MainWindowExample.main(new String[0]);
		// main can return before the window exists, so the check polls until it appears.
		waitFor("main window", () -> windows(BMainWindow.class).size() == 1);
	}

	static BMainWindow window() {
		return windows(BMainWindow.class).get(0);
	}

	@Test
	public void opensWithReadyStatusIconAndMenus() {
		BMainWindow w = window();
		assertEquals("Ready", onEdt(() -> w.statusBar.text.getText()));
		assertNotNull(w.getIconImage());
		assertFalse(read(new File(Log.getLogFileName())).contains("Failed to load main window icon"));
		// Index 2 is the third menu, so Window must be the last one.
		assertEquals(3, w.getJMenuBar().getMenuCount());
		assertEquals("Window", w.getJMenuBar().getMenu(2).getText());
	}

	@Test
	public void newWindowAndCloseWindowChangeTheWindowCount() {
		press(menuItem(window(), "Window", "New window"));
		waitFor("second window", () -> LogUI.openChildWindows() == 2);
		press(menuItem(window(), "Window", "Close window"));
		// Closing a window asks for confirmation first, and YES lets it close.
		answer(YES);
		waitFor("one window", () -> LogUI.openChildWindows() == 1 && windows(BMainWindow.class).size() == 1);
	}

	@Test
	public void restartOverAllWindowsWritesTheSettingsAndDeleteSettingsRemovesThem() {
		press(menuItem(window(), "Window", "New window"));
		waitFor("second window", () -> LogUI.openChildWindows() == 2);
		BMainWindow first = window();
		press(menuItem(first, "File", "Restart"));
		// Restarting across all windows asks two questions, so two YES answers are needed.
		answer(YES);
		answer(YES);
		// The restart replaces the window object, so the old one must be gone, not just hidden.
		waitFor("restarted", () -> settingsFile.isFile() && LogUI.openChildWindows() == 1
				&& !windows(BMainWindow.class).contains(first));
		JMenuItem delete = menuItem(window(), "File", "Delete settings");
		// While this check item is selected, the next restart removes the settings file instead of
		// writing it.
		edt(() -> delete.setSelected(true));
		press(menuItem(window(), "File", "Restart"));
		answer(YES);
		waitFor("settings deleted", () -> !settingsFile.exists() && LogUI.openChildWindows() == 1);
	}

	@Test
	public void memoryInfoIsOneWindowUpdatedEverySecondAndFreesMemory() {
		press(menuItem(window(), "View", "Memory info"));
		waitFor("memory window", () -> windows(BMemInfo.class).size() == 1);
		// A second press must reuse the open window, as the count of 1 further down shows.
		press(menuItem(window(), "View", "Memory info"));
		BMemInfo info = windows(BMemInfo.class).get(0);
		javax.swing.JLabel free = onEdt(() -> (javax.swing.JLabel) ((java.awt.Container) info.getContentPane().getComponent(0)).getComponent(1));
		// Setting the label to a dash first means that the kB text can only come from a fresh
		// update.
		edt(() -> free.setText("-"));
		waitFor("update", () -> onEdt(() -> free.getText().endsWith(" kB")));
		List<GarbageCollectorMXBean> gcs = ManagementFactory.getGarbageCollectorMXBeans();
		// The collection counts of all collectors are summed, so a run by any collector makes the
		// sum grow.
		long before = gcs.stream().mapToLong(GarbageCollectorMXBean::getCollectionCount).sum();
		press(BMemInfo.class, "Free memory now");
		waitFor("collection", () -> gcs.stream().mapToLong(GarbageCollectorMXBean::getCollectionCount).sum() > before);
		assertEquals(1, windows(BMemInfo.class).size());
		// Disposing the window keeps it out of the window lists that later tests read.
		edt(() -> info.dispose());
	}

	@Test
	public void copyPutsTheStatusTextOnTheClipboard() throws Exception {
		BMainWindow w = window();
		edt(() -> w.statusBar.setText("Status 42"));
		// Component 0 of the status popup is the copy item.
		edt(() -> ((JMenuItem) w.statusBar.popupMenu.getComponent(0)).doClick());
		assertEquals("Status 42", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}

	@Test
	public void openLogOpensTheFileOrSaysWhyNot() {
		press(menuItem(window(), "File", "Open log"));
		// Opening the log is expected to fail here, so the message is dismissed and the test waits
		// for the error line in the log.
		answer("OK");
		waitFor("logged", () -> read(new File(Log.getLogFileName())).contains("ERROR: OpenLog"));
	}
}
