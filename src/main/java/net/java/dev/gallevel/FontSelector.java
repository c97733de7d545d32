/*
 * Builds a font-choice dialog from the installed font families and the sizes 6 to 48, with the
 * current default UI font preselected. On OK it puts the chosen name and size into Settings and
 * calls Settings.setDefaultFont. The static show method creates the selector and makes the dialog
 * visible. The instance is the dialog's action listener, so every dialog event comes back to
 * actionPerformed, which always closes the dialog.
 */
package net.java.dev.gallevel;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import net.java.dev.galrodor.FormUI;
import net.java.dev.galrodor.HBox;
import net.java.dev.galrodor.HVProps;
import net.java.dev.galrodor.VBox;

/**
 * Modal dialog to choose the default UI font. OK stores the font in the settings and applies it;
 * Cancel, Escape and the close box change nothing.
 */
public class FontSelector implements ActionListener {

	private final OkCancelDialog dialog;
	private final JComboBox<String> fontNames;
	private final JComboBox<Integer> fontSize;

	private FontSelector(Frame owner) {
		dialog = new OkCancelDialog(owner, Labels.get("SelectFont"), this);
		Font current = HVProps.getDefaultUIFont();
		fontNames = new JComboBox<String>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		// A non-editable combo box keeps its current selection, the first family, when the current
		// family is not in the list.
		fontNames.setSelectedItem(current.getFamily());
		fontSize = new JComboBox<Integer>();
		for (int size = 6; size <= 48; size++)
			fontSize.addItem(size);
		// The size is autoboxed to an Integer and matched by equals. A size outside 6 to 48 leaves
		// 6 selected.
		fontSize.setSelectedItem(current.getSize());
		VBox content = new VBox(null);
		HBox line = new HBox();
		line.add(FormUI.getLabel(Labels.get("FontName"), HVProps.defaultButtonWidth));
		line.add(fontNames);
		content.add(line);
		line = new HBox();
		line.add(FormUI.getLabel(Labels.get("FontSize"), HVProps.defaultButtonWidth));
		line.add(fontSize);
		content.add(line);
		content.add(dialog.getOkCancelLine());
		dialog.setContentPane(content);
		// Packing after the content pane is set sizes the dialog to the three rows.
		dialog.pack();
	}

	/**
	 * Shows the dialog and returns when it is closed.
	 */
	public static void show(Frame owner) {
		new FontSelector(owner).dialog.setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		// Only the OK button stores anything. Any other event skips straight to closing, so
		// nothing is changed.
		if (e.getSource() == dialog.getOkButton()) {
			Settings.put(Settings.defaultFontName, fontNames.getSelectedItem());
			Settings.put(Settings.defaultFontSize, fontSize.getSelectedItem());
			Settings.setDefaultFont();
		}
		dialog.setVisible(false);
		// Disposing after hiding releases the dialog's native resources. Each show call builds a
		// new selector.
		dialog.dispose();
	}
}
