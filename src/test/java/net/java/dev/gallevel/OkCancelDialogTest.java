/*
 * Fires the dialog's root-pane key bindings directly and dispatches a window-closing event,
 * collecting every ActionEvent the dialog passes to its listener in order. It then opens
 * FontSelector on a fresh owner frame, sets its combo boxes by position, and closes it with Enter
 * or Escape. The checks are what Settings and HVProps hold afterwards.
 */
package net.java.dev.gallevel;

import static net.java.dev.gallevel.UiDriver.*;
import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import org.junit.Test;

import net.java.dev.galrodor.HVProps;

/**
 * OkCancelDialog's buttons and keys (KeyAction), and FontSelector built on it.
 */
public class OkCancelDialogTest {

	/**
	 * Uses the root pane's WHEN_IN_FOCUSED_WINDOW bindings, which apply to the whole dialog, and
	 * fires them without the dialog being shown or focused.
	 */
	static void key(JDialog dialog, int key) {
		edt(() -> {
			JRootPane root = dialog.getRootPane();
			Object binding = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(key, 0));
			root.getActionMap().get(binding).actionPerformed(new ActionEvent(root, ActionEvent.ACTION_PERFORMED, null));
		});
	}

	@Test
	public void enterIsOkAndEscapeAndTheCloseBoxAreCancel() {
		List<ActionEvent> events = new ArrayList<ActionEvent>();
		// A null owner is enough here; events::add records each event the dialog hands its
		// listener.
		OkCancelDialog dialog = onEdt(() -> new OkCancelDialog((JFrame) null, "keys", events::add));
		key(dialog, KeyEvent.VK_ENTER);
		key(dialog, KeyEvent.VK_ESCAPE);
		edt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		edt(() -> dialog.getOkButton().doClick());
		// Four events in order: Enter, Escape, the close box and a real OK click. Enter's event
		// matches the real click in both source and command, and the close box reports the Cancel
		// button as its source.
		assertEquals(4, events.size());
		assertSame(dialog.getOkButton(), events.get(0).getSource());
		assertEquals("OK", events.get(0).getActionCommand());
		assertSame(dialog.getCancelButton(), events.get(1).getSource());
		assertEquals("Cancel", events.get(1).getActionCommand());
		assertSame(dialog.getCancelButton(), events.get(2).getSource());
		assertSame(events.get(0).getSource(), events.get(3).getSource());
		assertEquals(events.get(0).getActionCommand(), events.get(3).getActionCommand());
	}

	static JDialog showFontSelector() {
		JFrame owner = onEdt(() -> new JFrame("owner"));
		// Runs show later on the EDT, so that if it waits for the dialog to close this thread is
		// not held. The first showing JDialog is then taken, which assumes no other dialog is
		// open.
		javax.swing.SwingUtilities.invokeLater(() -> FontSelector.show(owner));
		waitFor("font dialog", () -> !windows(JDialog.class).isEmpty());
		return windows(JDialog.class).get(0);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void okStoresAndAppliesTheChosenFontAndEscapeChangesNothing() {
		JDialog dialog = showFontSelector();
		java.awt.Container content = dialog.getContentPane();
		// Component 0 of the content pane holds the font-name combo box and component 1 the size
		// combo box, each as its panel's second child.
		edt(() -> {
			((JComboBox<String>) ((java.awt.Container) content.getComponent(0)).getComponent(1)).setSelectedItem("Serif");
			((JComboBox<Integer>) ((java.awt.Container) content.getComponent(1)).getComponent(1)).setSelectedItem(21);
		});
		key(dialog, KeyEvent.VK_ENTER);
		waitFor("closed", () -> !dialog.isShowing());
		assertEquals("Serif", Settings.get(Settings.defaultFontName));
		assertEquals(21, Settings.get(Settings.defaultFontSize));
		assertEquals("Serif", HVProps.getDefaultUIFont().getFamily());
		assertEquals(21, HVProps.getDefaultFontSize());
		// Closing also stores the dialog's bounds under "WindowDimension.OkCancelDialog" followed
		// by the title.
		assertTrue(Settings.get("WindowDimension.OkCancelDialog" + dialog.getTitle()) instanceof java.awt.Rectangle);

		JDialog again = showFontSelector();
		edt(() -> ((JComboBox<Integer>) ((java.awt.Container) again.getContentPane().getComponent(1)).getComponent(1)).setSelectedItem(9));
		// Escape after changing the size to 9 keeps 21 both in Settings and in HVProps.
		key(again, KeyEvent.VK_ESCAPE);
		waitFor("closed", () -> !again.isShowing());
		assertEquals(21, Settings.get(Settings.defaultFontSize));
		assertEquals(21, HVProps.getDefaultFontSize());
	}
}
