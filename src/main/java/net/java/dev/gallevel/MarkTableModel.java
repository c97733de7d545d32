/*
 * Keeps marks as a set of row ids rather than row indexes, so a mark follows its item when rows
 * are reordered or removed. Subclasses map rows to ids through getRowId and getRowIndex.
 * syncMarked drops ids whose row is gone and reloads each row's mark from getValueMarked, and it
 * runs on every full data-changed event.
 */
package net.java.dev.gallevel;

import java.util.HashSet;
import java.util.Iterator;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public abstract class MarkTableModel<T> extends AbstractTableModel {

	private static final long serialVersionUID = -6322826164087882623L;

	protected int markColumn = 0;
	
	// ids of marked rows; override setMarked(int row, boolean mark) to react on mark changes
	protected HashSet<T> markedRows = new HashSet<T>();

	/**
	 * Returns a shallow copy, so callers can iterate over it while marks change.
	 */
	@SuppressWarnings("unchecked")
	public HashSet<T> getMarkedRowIdSet() {
		return (HashSet<T>)markedRows.clone();
	}

	public MarkTableModel() {
		super();
	}

	public int getMarkColumn() {
		return markColumn;
	}

	public Class<?> getColumnClass(int col) {
    	if (col == markColumn) return Boolean.class;
        return super.getColumnClass(col);
    }

	/**
	 * Marks change through the table's click and key handling, not through a cell editor.
	 */
	public boolean isCellEditable(int row, int col) {
		if (col == markColumn) return false;
		return super.isCellEditable(row, col);
	}

	public abstract T getRowId(int row);
	
	public abstract int getRowIndex(T id);
	
	public void syncMarked() {
		Iterator<T> itId = getMarkedRowIdSet().iterator();
		HashSet<T> invalidIds = new HashSet<T>();
		while (itId.hasNext()) {
			T id = itId.next();
			if (getRowIndex(id) < 0) invalidIds.add(id);
		}
		itId = invalidIds.iterator();
		while (itId.hasNext()) {
			markedRows.remove(itId.next());
		}
		int i = 0;
		while (i < getRowCount()) {
			T id = getRowId(i);
			Boolean marked = getValueMarked(i);
			if (marked != null && marked.booleanValue()) {
				markedRows.add(id);
			} else {
				markedRows.remove(id);
			}
			i++;
		}
	}
	
	/**
	 * Returns null when getValueAt gives null, and false for any value that is not a Boolean.
	 */
	public Boolean getValueMarked(int viewRow) {
		Object tableObj = getValueAt(viewRow, markColumn);
		Boolean tableMark = tableObj == null ? null : false;
		if (tableMark != null && tableObj instanceof Boolean) {
			tableMark = (Boolean)tableObj;
		}
		return tableMark;
	}



	@Override
	public Object getValueAt(int row, int col) {
		if (col == markColumn) {
			return markedRows.contains(getRowId(row));
		} else {
			return null;
		}
	}

	/**
	 * Matches the event fireTableDataChanged builds (rows 0 to Integer.MAX_VALUE, all columns); a
	 * structure change starts at the header row and does not match.
	 */
	public boolean tableRowsChanged(TableModelEvent e) {
		return e.getFirstRow() == 0 && e.getLastRow() == Integer.MAX_VALUE && e.getColumn() == TableModelEvent.ALL_COLUMNS;
	}

	@Override
	public void fireTableChanged(TableModelEvent e) {
		if (tableRowsChanged(e)) syncMarked();
		super.fireTableChanged(e);
	}

	public void setMarked(int row, boolean marked) {	}
	
	@Override
	public void setValueAt(Object aValue, int row, int col) {
		boolean val;
		// Only a Boolean on the mark column is stored; other columns and value types are ignored.
		// An unchanged mark returns before setMarked and the update event.
		if (col == markColumn && aValue instanceof Boolean) {
			if (aValue == null) {
				return;
			}
			val = (Boolean)aValue;
			T rowId = getRowId(row);
			if (val == markedRows.contains(rowId)) return;
			if (val) {
				markedRows.add(rowId);
			} else {
				markedRows.remove(rowId);
			}
			setMarked(row, val);
    		fireTableCellUpdated(row, col);
		}
	}

}
