/*
 * Renders values through fresh renderers into a throwaway JTable and compares the label texts.
 * Numbers are expected with a decimal comma, space grouping and a trailing space. Dates are
 * expected as day/month/two-digit year and 24-hour time after a leading space.
 */
package net.java.dev.gallevel;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Test;

/**
 * TableCellNumberRenderer and TableCellDateRenderer.
 */
public class TableCellRendererTest {

	static String number(Object value) {
		return ((JLabel) new TableCellNumberRenderer().getTableCellRendererComponent(new JTable(), value, false, false, 0, 0)).getText();
	}

	@Test
	public void theDigitsOfANumberDependOnItsValueAlone() {
		assertEquals("3,14 ", number(3.14159));
		assertEquals("123,5 ", number(123.456));
		assertEquals("-20,123 ", number(-20.1234));
		assertEquals("1,235 ", number(1.23456f));
		assertEquals("1 234 567 ", number(1234567));
		// Repeats the first value after the others and expects the same text, so earlier calls
		// leave no lasting effect on the shared numberFormat.
		assertEquals("3,14 ", number(3.14159));
		assertEquals("text", number("text"));
		// Non-numbers show as their text, and null as an empty string.
		assertEquals("", number(null));
		assertEquals(3, TableCellNumberRenderer.numberFormat.getMaximumFractionDigits());
	}

	@Test
	public void aDateIsShownWithDateAndTime() {
		JLabel cell = (JLabel) new TableCellDateRenderer().getTableCellRendererComponent(new JTable(),
				new GregorianCalendar(2026, Calendar.MARCH, 4, 5, 6, 7).getTime(), false, false, 0, 0);
		assertEquals(" 04/03/26 05:06:07", cell.getText());
		cell = (JLabel) new TableCellDateRenderer().getTableCellRendererComponent(new JTable(), null, false, false, 0, 0);
		// A null date gives an empty cell.
		assertEquals("", cell.getText());
	}
}
