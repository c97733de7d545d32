/*
 * Tests MFrame child windows through a small Child subclass opened by class with openWindow. It
 * checks that disposing a parent also disposes its child and saves the child's bounds under its
 * title. It also checks LogUI's count of open top windows and that a class without the expected
 * constructor gets an error logged.
 */
package net.java.dev.gallevel;

import static net.java.dev.gallevel.UiDriver.*;
import static org.junit.Assert.*;

import java.awt.Rectangle;

import org.junit.Test;

/**
 * MFrame child windows, openWindow by class, and LogUI's registry of top windows.
 */
public class MFrameTest {

	/**
	 * Has the (ParentWindow, String) constructor that openWindow is given by class. String.class,
	 * which lacks it, is the failing case below.
	 */
	public static class Child extends MFrame {
		private static final long serialVersionUID = 1L;

		public Child(ParentWindow parent, String title) {
			super(parent, title);
			display(null);
		}
	}

	/**
	 * The window shows up asynchronously, so this waits for a Child with the title to exist and
	 * then returns it.
	 */
	static Child open(ParentWindow parent, String title) {
		MFrame.openWindow(Child.class, parent, title);
		waitFor(title, () -> windows(Child.class).stream().anyMatch(c -> c.getTitle().equals(title)));
		return windows(Child.class).stream().filter(c -> c.getTitle().equals(title)).findFirst().get();
	}

	@Test
	public void childWindowsCloseWithTheirParentAndSaveTheirBounds() {
		int before = LogUI.openChildWindows();
		Child top = open(LogUI.getInstance(), "top");
		assertEquals(before + 1, LogUI.openChildWindows());
		Child child = open(top, "child");
		setBounds(child, new Rectangle(5, 6, 300, 200));
		// Disposing only the top window must also dispose its child and store the child's bounds.
		// The count drops by one because the child's parent is top, not the log window.
		edt(() -> top.dispose());
		assertFalse(child.isDisplayable());
		assertEquals(before, LogUI.openChildWindows());
		// The bounds are saved under "WindowDimension." plus the child's title.
		assertEquals(new Rectangle(5, 6, 300, 200), Settings.get("WindowDimension.child"));
	}

	@Test
	public void theLogWindowClosesItsTopWindows() {
		open(LogUI.getInstance(), "a");
		open(LogUI.getInstance(), "b");
		edt(() -> LogUI.close());
		assertEquals(0, LogUI.openChildWindows());
		assertTrue(windows(Child.class).isEmpty());
	}

	@Test
	public void aClassWithoutTheConstructorIsLogged() {
		MFrame.openWindow(String.class, null, "wrong");
		waitFor("logged", () -> onEdt(() -> LogUI.getTextArea().getText()).contains("ERROR: Failed to open window wrong"));
	}
}
