/*
 * Tests MTable on small DefaultTableModel tables built on the event thread. It checks that column
 * order, column width and sort keys survive a write and read of the settings file. It also covers
 * tooltips shown only for cut-off cells, page-wise selection moves in a viewport, and
 * toggleSortOrder's effect on the other sort keys. Each check runs the table calls on the event
 * thread through UiDriver.
 */
package net.java.dev.gallevel;

import static net.java.dev.gallevel.UiDriver.*;
import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JViewport;
import javax.swing.RowSorter.SortKey;
import javax.swing.SortOrder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import org.junit.Test;

/**
 * MTable: tooltips, paging, sort order toggling, and UI properties kept in the settings file.
 */
public class MTableTest {

	/**
	 * Builds a table named "people" with columns Name, Count and Note, row i holding "name i", i
	 * and "note", and a TableRowSorter over the model.
	 */
	static MTable table(int rows) {
		return onEdt(() -> {
			DefaultTableModel model = new DefaultTableModel(new Object[] { "Name", "Count", "Note" }, 0);
			for (int i = 0; i < rows; i++)
				model.addRow(new Object[] { "name " + i, i, "note" });
			MTable table = new MTable("people");
			table.setModel(model);
			table.setRowSorter(new TableRowSorter<DefaultTableModel>(model));
			return table;
		});
	}

	@Test
	public void columnOrderWidthsAndSortKeysSurviveTheSettingsFile() {
		MTable table = table(3);
		List<SortKey> keys = Arrays.asList(new SortKey(1, SortOrder.DESCENDING), new SortKey(0, SortOrder.ASCENDING));
		edt(() -> {
			// Moves Note to the front and sets its width, so both the order and the width differ
			// from a fresh table. Disposing then has to record them, as the read-back checks
			// require.
			table.getColumnModel().moveColumn(2, 0);
			table.getColumnModel().getColumn(0).setWidth(123);
			table.getRowSorter().setSortKeys(keys);
			table.dispose();
		});
		String file = new File(Util.tempDir, "MTableTest.xml").getPath();
		assertTrue(Settings.writeSettings(file));
		// Clearing first means everything applyUIProps finds comes from the file just read.
		Settings.clearSettings();
		assertTrue(Settings.readSettings(file));
		MTable again = table(3);
		edt(() -> again.applyUIProps());
		assertEquals("Note", again.getColumnName(0));
		// The stored width comes back as the column's preferred width.
		assertEquals(123, again.getColumnModel().getColumn(0).getPreferredWidth());
		assertEquals(keys, again.getRowSorter().getSortKeys());
	}

	@Test
	public void aTooltipShowsOnlyTheTextOfACutOffCell() {
		MTable table = table(1);
		edt(() -> {
			// Only column 0 gets text that cannot fit in 30 pixels. Column 1 holds the short value
			// 0 in a 100 pixel column.
			table.setValueAt("a text far too long for a column only thirty pixels wide", 0, 0);
			table.getColumnModel().getColumn(0).setWidth(30);
			table.getColumnModel().getColumn(1).setWidth(100);
		});
		Point cutOff = table.getCellRect(0, 0, false).getLocation();
		Point whole = table.getCellRect(0, 1, false).getLocation();
		// Each mouse point lies one pixel inside its cell's top-left corner.
		assertEquals(table.getValueAt(0, 0), table.getToolTipText(new MouseEvent(table, 0, 0, 0, cutOff.x + 1, cutOff.y + 1, 0, false)));
		assertNull(table.getToolTipText(new MouseEvent(table, 0, 0, 0, whole.x + 1, whole.y + 1, 0, false)));
	}

	@Test
	public void pageDownAndUpMoveTheSelectionByAPage() {
		MTable table = table(100);
		JViewport viewport = onEdt(() -> {
			JViewport v = new JViewport();
			v.setView(table);
			// With ten rows visible, each page step moves the selection by 9 rows: 9, then 18,
			// back to 9, then 0.
			v.setSize(300, table.getRowHeight() * 10);
			return v;
		});
		edt(() -> table.scrollPageDown(viewport));
		assertEquals(9, table.getSelectedRow());
		edt(() -> table.scrollPageDown(viewport));
		assertEquals(18, table.getSelectedRow());
		edt(() -> table.scrollPageUp(viewport));
		assertEquals(9, table.getSelectedRow());
		edt(() -> table.scrollPageUp(viewport));
		assertEquals(0, table.getSelectedRow());
	}

	@Test
	public void toggleSortOrderReversesTheOtherKeysWhenAllSortColumnsMatch() {
		MTable table = table(3);
		edt(() -> table.getRowSorter().setSortKeys(Arrays.asList(new SortKey(0, SortOrder.ASCENDING), new SortKey(1, SortOrder.DESCENDING))));
		// With 2 as the last argument the call returns false. With 1 it returns true, and
		// afterwards column 0 stays ascending while column 1 flips from descending to ascending.
		assertFalse(onEdt(() -> table.toggleSortOrder(0, 0, 2)));
		assertTrue(onEdt(() -> table.toggleSortOrder(0, 0, 1)));
		assertEquals(Arrays.asList(new SortKey(0, SortOrder.ASCENDING), new SortKey(1, SortOrder.ASCENDING)), table.getRowSorter().getSortKeys());
	}
}
