/*
 * Adds a boolean mark column to an MTable: the model stores the marks, and this table turns key
 * strokes and single left clicks on the mark cell into mark writes. Each of the four mark methods
 * wraps its writes in a SortOnUpdateLock, which pauses re-sorting so rows do not move mid-loop,
 * then restores it and reselects the old view row. The selection-based methods convert view rows
 * to model rows before writing, so a sorted view marks the right item.
 */
package net.java.dev.gallevel;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableRowSorter;

public abstract class MarkTable<T> extends MTable {

	private static final long serialVersionUID = 7773185388425868238L;
	
	/**
	 * Multiple-interval selection lets markSelected act on scattered rows; no row sorter is
	 * created here.
	 */
	public MarkTable(String name) {
		super(name);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setAutoCreateRowSorter(false);
		addMarkActions();
	}
	
	protected void addMarkActions() {
	    AbstractAction markInverseRowAction = new AbstractAction() {
	        public void actionPerformed(ActionEvent e) {
	        	markInverseRow();
	        }
	    };
	    getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "markInverseRow");
	    getActionMap().put("markInverseRow", markInverseRowAction);
	    AbstractAction markSelectedAction = new AbstractAction() {
	        public void actionPerformed(ActionEvent e) {
	        	markSelected(true);
	        }
	    };
	    getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.CTRL_DOWN_MASK), "markSelected");
	    getActionMap().put("markSelected", markSelectedAction);
	    AbstractAction unmarkSelectedAction = new AbstractAction() {
	        public void actionPerformed(ActionEvent e) {
	        	markSelected(false);
	        }
	    };
	    getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_M, InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK), "unmarkSelected");
	    getActionMap().put("unmarkSelected", unmarkSelectedAction);
	    AbstractAction markInverseAction = new AbstractAction() {
	        public void actionPerformed(ActionEvent e) {
	        	markInverse();
	        }
	    };
	    getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_DOWN_MASK), "markInverse");
	    getActionMap().put("markInverse", markInverseAction);
	    AbstractAction markAllAction = new AbstractAction() {
	        public void actionPerformed(ActionEvent e) {
	        	markAll();
	        }
	    };
	    getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK), "markAll");
	    getActionMap().put("markAll", markAllAction);
	    AbstractAction toggleAutoSortAction = new AbstractAction() {
	        public void actionPerformed(ActionEvent e) {
	        	toggleAutoSort();
	        }
	    };
	    getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_DOWN_MASK), "toggleAutoSort");
	    getActionMap().put("toggleAutoSort", toggleAutoSortAction);
	}
	
	@Override
	public abstract MarkTableModel<T> getModel();
	
	@Override
	protected void processMouseEvent(MouseEvent e) {
		boolean consumed = false;
	    // Only odd click counts act, so a double click (counts 1 then 2) flips the mark once
	    // rather than flipping it back again.
	    if (e.getID() == MouseEvent.MOUSE_CLICKED
	        && SwingUtilities.isLeftMouseButton(e)
	        && e.getClickCount() % 2 == 1) {
	        int clickedCol = this.columnAtPoint(e.getPoint());
	        if (clickedCol > -1) {
	        	// The mark column is a model index, so the view column is converted first; a click
	        	// that hits no column stays -1.
	        	clickedCol = convertColumnIndexToModel(clickedCol);
	        }
	        if (clickedCol == getModel().getMarkColumn()) {
	        	int clickedRow = this.rowAtPoint(e.getPoint());
	        	if (clickedRow > -1) {
	        		int realRow = convertRowIndexToModel(clickedRow);
	        		boolean oldValue = (Boolean)getModel().getValueAt(realRow, clickedCol);
	        		// Written through the model, since isCellEditable refuses the mark column.
	        		getModel().setValueAt(!oldValue, realRow, clickedCol);
	        		e.consume();
	        		consumed = true;
	        	}
	        }
	    }
	    // A consumed click never reaches super; the press and release events of that click still
	    // do.
	    if (consumed) {
	    	e.consume();
	    } else {
	    	super.processMouseEvent(e);
	    }
	    return;
	}
	
	/**
	 * Saves the TableRowSorter's sortsOnUpdates flag and the selected view row, then turns
	 * re-sorting off; unlock must follow each construction, or re-sorting stays off. Any other
	 * sorter type is left alone.
	 */
	public class SortOnUpdateLock {
		
		public TableRowSorter<?> rowSorter = null;
		public boolean updateOnRowChange = false;
		
		public int selectedViewRow = -1;
				
		public SortOnUpdateLock() {
			rowSorter = getRowSorter() == null ? null : ((getRowSorter() instanceof TableRowSorter) ? (TableRowSorter<?>)getRowSorter() : null); 
			if (rowSorter != null) {
				updateOnRowChange = rowSorter.getSortsOnUpdates();
				rowSorter.setSortsOnUpdates(false);
			}
			selectedViewRow = getSelectedRow();			
		}
		
		public void unlock() {
			if (rowSorter != null) rowSorter.setSortsOnUpdates(updateOnRowChange);
			// Runs only if re-sorting was on: fireTableDataChanged re-sorts and clears the
			// selection, which is then set back by view index and clamped to the last row, so a
			// saved row 5 with only 5 rows left becomes row 4.
			if (updateOnRowChange && getModel() != null) {
				getModel().fireTableDataChanged();
				if (selectedViewRow >= getModel().getRowCount()) selectedViewRow = getModel().getRowCount() - 1;
				if (selectedViewRow > -1) setRowSelectionInterval(selectedViewRow, selectedViewRow);
			}
		}
		
	}
	
	/**
	 * Toggles the mark of the first selected row, converting the view row so a sorted view changes
	 * the right model row, with or without a row sorter.
	 */
	public void markInverseRow() {
		// With no row selected there is nothing to toggle.
		if (getSelectedRow() == -1) return;
		SortOnUpdateLock lock = new SortOnUpdateLock();
		int viewRow = getSelectedRow();
		int modRow = convertRowIndexToModel(viewRow);
		getModel().setValueAt(!(Boolean)getModel().getValueAt(modRow, getModel().getMarkColumn()), modRow, getModel().getMarkColumn());
		lock.unlock();
	}
	/**
	 * Rows that are already marked fire nothing, because setValueAt returns early when a mark
	 * already has the value.
	 */
	public void markAll() {
		SortOnUpdateLock lock = new SortOnUpdateLock();
		for (int i = 0; i < getModel().getRowCount(); i++) {
			getModel().setValueAt(true, i, getModel().getMarkColumn());
		}
		lock.unlock();
	}

	/**
	 * With no selection the loop is empty and unlock still runs.
	 */
	public void markSelected(boolean mark) {
		SortOnUpdateLock lock = new SortOnUpdateLock();
		int[] selections = getSelectedRows();
		int selectionLen = selections.length;
		for (int i = 0; i < selectionLen; i++) {
			getModel().setValueAt(mark, convertRowIndexToModel(selections[i]), getModel().getMarkColumn());
		}
		lock.unlock();
	}
	
	public void markInverse() {
		SortOnUpdateLock lock = new SortOnUpdateLock();
		for (int i = 0; i < getModel().getRowCount(); i++) {
			// Unboxing needs getValueAt to return a non-null Boolean for the mark column.
			getModel().setValueAt(!(boolean)getModel().getValueAt(i, getModel().getMarkColumn()), i, getModel().getMarkColumn());
		}
		lock.unlock();
	}

	/**
	 * Returns the new flag; with no TableRowSorter nothing changes and false comes back.
	 * SortOnUpdateLock saves and restores this same flag.
	 */
	public boolean toggleAutoSort() {
		boolean result = false;
		TableRowSorter<?> rowSorter = getRowSorter() == null ? null : ((getRowSorter() instanceof TableRowSorter) ? (TableRowSorter<?>)getRowSorter() : null); 
		if (rowSorter != null) {
			result = !rowSorter.getSortsOnUpdates();
			rowSorter.setSortsOnUpdates(result);
			if (result) {
				Log.log("Enabled row-sorting on value updates.");
			} else {
				Log.log("Disabled row-sorting on value updates.");				
			}
		}
		return result;
	}

	/**
	 * syncMarked runs before either event so listeners see current marks; a structure change also
	 * calls applyUIProps afterwards.
	 */
	public void refresh(boolean columnChanged) {
		if (getModel() == null) return;
		getModel().syncMarked();
		if (columnChanged) {
			getModel().fireTableStructureChanged();
			applyUIProps();
		} else {
			getModel().fireTableDataChanged();
		}
	}	
	
}
