/*
 * Lays out plain labels with fixed minimum, preferred and maximum sizes in HBox, VBox and HLayout,
 * without showing a window, and checks exact pixel positions and sizes. part builds the labels and
 * lay adds them, sets the container size and calls doLayout directly; calling lay with no parts
 * lays out the same children again at a new size. Further tests check that FormUI's default sizes
 * follow the UI font size set in HVProps, and build the address book demo on the EDT to see its
 * fields widen.
 */
package net.java.dev.galrodor;

import static net.java.dev.gallevel.UiDriver.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * HLayout, VLayout, the boxes, FormUI's default sizes and the address book form.
 */
public class LayoutTest {

	/**
	 * One value sets both width and height, so the same label works along either axis.
	 */
	static JComponent part(int min, int pref, int max) {
		JComponent c = new JLabel();
		c.setMinimumSize(new Dimension(min, min));
		c.setPreferredSize(new Dimension(pref, pref));
		c.setMaximumSize(new Dimension(max, max));
		return c;
	}

	static Container lay(Container box, int width, int height, Component... parts) {
		for (Component c : parts)
			box.add(c);
		box.setSize(width, height);
		box.doLayout();
		return box;
	}

	@Test
	public void hLayoutSharesShrinksAndGrowsWidthsWithGaps() {
		JComponent fixed = part(10, 50, 50);
		JComponent growing = part(20, 100, 1000);
		// The preferred width is 50 + 4 + 100 = 154 and the preferred height is the larger 100; at
		// 154 wide, each part gets its preferred width and growing starts at 50 + 4.
		Container row = lay(new HBox(4), 154, 80, fixed, growing);
		assertEquals(new Dimension(154, 100), row.getPreferredSize());
		assertEquals(50, fixed.getWidth());
		assertEquals(54, growing.getX());
		// Height stretches to the row's 80, but fixed stops at its maximum of 50.
		assertEquals(80, growing.getHeight());
		assertEquals(50, fixed.getHeight());
		// 94 minus the 4 gap leaves 90 against a preferred 150, and the 60 px shortfall falls 20
		// on fixed and 40 on growing.
		lay(row, 94, 80);
		assertEquals(30, fixed.getWidth());
		assertEquals(60, growing.getWidth());
		// 300 px is free; fixed is capped at its maximum of 50, so growing takes the remaining
		// 250.
		lay(row, 304, 80);
		assertEquals(50, fixed.getWidth());
		assertEquals(250, growing.getWidth());
		row.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		lay(row, 304, 80);
		// From the right, fixed takes 304 − 50 = 254 and growing fills from 0.
		assertEquals(254, fixed.getX());
		assertEquals(0, growing.getX());
	}

	@Test
	public void aCenteredRowKeepsPreferredWidthsInTheMiddle() {
		Container row = new Container();
		row.setLayout(new HLayout(false, true));
		JComponent a = part(10, 50, 500);
		JComponent b = part(10, 50, 500);
		lay(row, 300, 50, a, b);
		assertEquals(50, b.getWidth());
		// Both parts keep their preferred 50 despite a maximum of 500, and the space left of a
		// equals the space right of b.
		assertEquals(300 - b.getX() - b.getWidth(), a.getX());
	}

	@Test
	public void vLayoutSharesShrinksAndGrowsHeightsInsideTheBorder() {
		JComponent fixed = part(10, 50, 50);
		JComponent growing = part(20, 100, 1000);
		// The preferred height is 5 + 50 + 4 + 100 + 5 = 164, so fixed starts at the top inset of
		// 5 and growing starts at 5 + 50 + 4 = 59.
		Container column = lay(new VBox(4, new Insets(5, 5, 5, 5)), 100, 164, fixed, growing);
		assertEquals(164, column.getPreferredSize().height);
		assertEquals(5, fixed.getY());
		assertEquals(59, growing.getY());
		assertEquals(100, growing.getHeight());
		// 104 minus insets and gap leaves 90, giving the same 30 and 60 split as the row.
		lay(column, 100, 104);
		assertEquals(30, fixed.getHeight());
		assertEquals(60, growing.getHeight());
		lay(column, 100, 314);
		assertEquals(50, fixed.getHeight());
		assertEquals(250, growing.getHeight());
		// The width is 100 minus the left and right insets of 5.
		assertEquals(90, growing.getWidth());
	}

	@Test
	public void aVBoxFlipsTheOrientationOfItsChildren() {
		HBox row = new HBox();
		JLabel label = new JLabel();
		VBox column = new VBox();
		column.add(row);
		column.add(label);
		// The orientation passes down to the nested HBox and to the label.
		column.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		assertFalse(column.getComponentOrientation().isLeftToRight());
		assertFalse(row.getComponentOrientation().isLeftToRight());
		assertFalse(label.getComponentOrientation().isLeftToRight());
	}

	@Test
	public void formComponentsGetTheDefaultSizesThatFollowTheFont() {
		// At both 12 and 20, the line height is the font size plus 8 and the line width is ten
		// times the line height.
		HVProps.setDefaultUIFontSize(12);
		assertEquals(20, HVProps.defaultLineHeight);
		assertEquals(200, HVProps.defaultLineWidth);
		JTextField field = FormUI.getTextField("", 0);
		assertEquals(new Dimension(200, 20), field.getPreferredSize());
		assertEquals(20, field.getMaximumSize().height);
		assertTrue(field.getMaximumSize().width > 200);
		JButton wide = FormUI.getWideButton("Wide");
		assertEquals(new Dimension(HVProps.defaultButtonWidth * 2, 20), wide.getMaximumSize());
		assertEquals(new Dimension(HVProps.defaultButtonWidth, 20), FormUI.getButton("b").getPreferredSize());
		String text = "a label text that is wider than the default line width of two hundred";
		JLabel label = FormUI.getLabel(text, 0);
		// A label's preferred width follows its text and is not limited to the default line width
		// of 200.
		assertEquals(label.getFontMetrics(label.getFont()).stringWidth(text), label.getPreferredSize().width);
		assertEquals(12, FormUI.getTextArea("t", true).getFont().getSize());
		HVProps.setDefaultUIFontSize(20);
		assertEquals(28, HVProps.defaultLineHeight);
		assertEquals(20, FormUI.getLabel("x", 0).getFont().getSize());
		assertEquals(new Dimension(280, 28), FormUI.getTextField("", 0).getPreferredSize());
		// Three rows at a line height of 28 give 84.
		assertEquals(28 * 3, HVProps.getScroller(new JLabel(), 100, 3, false).getPreferredSize().height);
	}

	@Test
	public void theAddressBookFieldsWidenWithTheWindow() {
		AddressBookDemo demo = onEdt(() -> new AddressBookDemo("demo"));
		// The field is found by its text, Martian, since the demo keeps no reference to it.
		JTextField field = (JTextField) onEdt(() -> find(demo.getContentPane(),
				c -> c instanceof JTextField && ((JTextField) c).getText().equals("Martian")));
		int packed = field.getWidth();
		edt(() -> {
			demo.setSize(demo.getWidth() + 300, demo.getHeight());
			demo.validate();
		});
		// Widening the window by 300 must give this field more than 50 px of it.
		assertTrue(field.getWidth() > packed + 50);
		edt(() -> demo.dispose());
	}
}
