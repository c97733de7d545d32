/*
 * Builds a four-row MarkTable over a Model whose row ids are "a" to "d" and drives its key
 * bindings. Each binding is triggered by looking up the action bound to a keystroke and firing it
 * on the EDT, so neither focus nor a real key event is needed. Marks are checked as the model's
 * set of marked row ids. Column 0 is the mark, handled by MarkTableModel. Column 1 is the id,
 * which is also the sort column in the sorted test. The refresh test edits ids directly to show
 * that marks follow ids rather than row numbers.
 */
package net.java.dev.gallevel;

import static net.java.dev.gallevel.UiDriver.*;
import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.RowSorter.SortKey;
import javax.swing.SortOrder;
import javax.swing.table.TableRowSorter;

import org.junit.Test;

/**
 * MarkTable and MarkTableModel: marks by click and keys, with and without a row sorter, kept by row
 * id.
 */
public class MarkTableTest {

	static class Model extends MarkTableModel<String> {
		private static final long serialVersionUID = 1L;
		/**
		 * A mutable list: a row's index in it is its model row, and the refresh test changes the
		 * rows by editing it.
		 */
		final List<String> ids = new ArrayList<String>(Arrays.asList("a", "b", "c", "d"));

		public String getRowId(int row) {
			return ids.get(row);
		}

		public int getRowIndex(String id) {
			return ids.indexOf(id);
		}

		public int getRowCount() {
			return ids.size();
		}

		public int getColumnCount() {
			return 2;
		}

		public Object getValueAt(int row, int col) {
			// Column 0 is left to MarkTableModel, which answers with the row's mark.
			return col == 1 ? ids.get(row) : super.getValueAt(row, col);
		}
	}

	static class Table extends MarkTable<String> {
		private static final long serialVersionUID = 1L;

		Model model;

		Table() {
			super("marks");
			model = new Model();
			setModel(model);
		}

		/**
		 * Returns the concrete Model, so tests reach ids and getMarkedRowIdSet without casts.
		 */
		public Model getModel() {
			return model;
		}
	}

	/**
	 * Looks the keystroke up in the WHEN_FOCUSED input map and runs the bound action. An unbound
	 * keystroke gives a null action and the call throws, failing the test.
	 */
	static void key(Table table, int key, int modifiers) {
		edt(() -> {
			Object binding = table.getInputMap(JComponent.WHEN_FOCUSED).get(KeyStroke.getKeyStroke(key, modifiers));
			table.getActionMap().get(binding).actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, null));
		});
	}

	static HashSet<String> marked(Table table) {
		return table.getModel().getMarkedRowIdSet();
	}

	static HashSet<String> set(String... ids) {
		return new HashSet<String>(Arrays.asList(ids));
	}

	@Test
	public void spaceAndCtrlMMarkTheSelectedRowsWithoutARowSorter() {
		Table table = onEdt(Table::new);
		edt(() -> table.setRowSelectionInterval(1, 1));
		// Without a sorter, view row 1 is model row 1, so Space marks "b".
		key(table, KeyEvent.VK_SPACE, 0);
		assertEquals(set("b"), marked(table));
		edt(() -> table.setRowSelectionInterval(2, 3));
		// Ctrl+M adds the selected rows to the marks already set. Ctrl+Shift+M then unmarks the
		// same selection, leaving "b".
		key(table, KeyEvent.VK_M, InputEvent.CTRL_DOWN_MASK);
		assertEquals(set("b", "c", "d"), marked(table));
		key(table, KeyEvent.VK_M, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
		assertEquals(set("b"), marked(table));
		edt(() -> table.clearSelection());
		// With nothing selected, Space leaves the marks unchanged.
		key(table, KeyEvent.VK_SPACE, 0);
		assertEquals(set("b"), marked(table));
	}

	@Test
	public void keysMarkTheModelRowsOfASortedView() {
		Table table = onEdt(Table::new);
		edt(() -> {
			table.setRowSorter(new TableRowSorter<Model>(table.getModel()));
			// Descending on the id column gives the view order d, c, b, a, so view row 0 is model
			// row 3, "d".
			table.getRowSorter().setSortKeys(Arrays.asList(new SortKey(1, SortOrder.DESCENDING)));
			table.setRowSelectionInterval(0, 0);
		});
		key(table, KeyEvent.VK_SPACE, 0);
		assertEquals(set("d"), marked(table));
		edt(() -> table.clearSelection());
		key(table, KeyEvent.VK_SPACE, 0);
		assertEquals(set("d"), marked(table));
		// View rows 1 and 2 are "c" and "b", and with "d" already marked the set becomes b, c, d.
		edt(() -> table.setRowSelectionInterval(1, 2));
		key(table, KeyEvent.VK_M, InputEvent.CTRL_DOWN_MASK);
		assertEquals(set("b", "c", "d"), marked(table));
		// Marking does not switch on re-sorting on updates; Ctrl+U switches it on.
		assertFalse(onEdt(() -> ((TableRowSorter<?>) table.getRowSorter()).getSortsOnUpdates()));
		key(table, KeyEvent.VK_U, InputEvent.CTRL_DOWN_MASK);
		assertTrue(onEdt(() -> ((TableRowSorter<?>) table.getRowSorter()).getSortsOnUpdates()));
	}

	@Test
	public void ctrlAMarksAllAndCtrlIInvertsTheMarks() {
		Table table = onEdt(Table::new);
		// Ctrl+A marks every row, although nothing is selected.
		key(table, KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK);
		assertEquals(set("a", "b", "c", "d"), marked(table));
		edt(() -> table.getModel().setValueAt(false, 0, 0));
		key(table, KeyEvent.VK_I, InputEvent.CTRL_DOWN_MASK);
		assertEquals(set("a"), marked(table));
	}

	@Test
	public void aClickOnTheMarkColumnTogglesTheMark() {
		Table table = onEdt(Table::new);
		// A size gives the rows real geometry, so getCellRect returns a usable area. The click
		// lands 2 px inside row 2 ("c") of the mark column.
		edt(() -> table.setSize(200, 200));
		Rectangle cell = table.getCellRect(2, 0, false);
		edt(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, InputEvent.BUTTON1_DOWN_MASK,
				cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1)));
		assertEquals(set("c"), marked(table));
	}

	@Test
	public void marksFollowTheRowIdsAcrossARefresh() {
		Table table = onEdt(Table::new);
		// Marks "a" and "c", then replaces "a" with a new first row "e", giving e, b, c, d. After
		// refresh, "a" is gone from the marks, "c" keeps its mark at row 2, and row 0 (now "e") is
		// unmarked although row 0 was marked before.
		edt(() -> {
			table.getModel().setValueAt(true, 0, 0);
			table.getModel().setValueAt(true, 2, 0);
			table.getModel().ids.remove("a");
			table.getModel().ids.add(0, "e");
			table.refresh(false);
		});
		assertEquals(set("c"), marked(table));
		assertEquals(true, table.getModel().getValueAt(2, 0));
		assertEquals(false, table.getModel().getValueAt(0, 0));
	}
}
