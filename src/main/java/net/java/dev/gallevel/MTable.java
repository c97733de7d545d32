package net.java.dev.gallevel;

import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter.SortKey;
import javax.swing.SortOrder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import net.java.dev.galrodor.HVProps;
import net.java.dev.galrodor.HVTableHeader;

/**
 * All table implementations are considered read-only, but this could
 * easily be changed. You should also override getTableUIProps in case
 * you change the layout of the property file, ie. Settings file keys.
 */
public class MTable extends JTable {

	/**
	 * For serializing.
	 */
	private static final long serialVersionUID = -1048241619253266530L;
	
	/**
	 * The key under which this table's entry is stored in the shared TableUIProps map.
	 */
	protected String tableId;
	
	/**
	 * Table constructor, pass the tableId parameter if you
	 * want the UI properties to be remembered between
	 * restarts, i.e. column widths and column order.
	 * @param tableId
	 */
	public MTable(String tableId) {
		this.tableId = tableId;
		this.setTableHeader(new HVTableHeader(this.getColumnModel()));
		// Auto-resize is off, so stored column widths are not redistributed.
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.setRowMargin(2);
		// The row height is defaultLineHeight - 2.
		this.setRowHeight(HVProps.defaultLineHeight-4+2);
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setColumnSelectionAllowed(false);
		this.setCellSelectionEnabled(false);
		this.setRowSelectionAllowed(true);
		this.setBackground(Color.WHITE);
		this.setForeground(Color.BLACK);
		this.setSelectionBackground(Color.LIGHT_GRAY);
		this.setSelectionForeground(Color.BLACK);
		this.setFocusable(true);
		this.setDefaultRenderer(Number.class, new TableCellNumberRenderer()); 
		this.setDefaultRenderer(Double.class, new TableCellNumberRenderer());
		this.setDefaultRenderer(Date.class, new TableCellDateRenderer());
		addTabKeyActions();
	}
	
	/**
	 * Adds tooltip information to table cells, but only shows the tooltip
	 * if the cell's text does not fit into the table cell's width.
	 */
	public String getToolTipText(MouseEvent e) {
		// Returning null hides the tooltip. rowAtPoint and columnAtPoint give -1 outside the rows
		// or columns.
		String tip = null;
		Point p = e.getPoint();
		int rowIndex = rowAtPoint(p);
		int colIndex = columnAtPoint(p);
		if (rowIndex>-1 && colIndex>-1 && this.getValueAt(rowIndex,colIndex)!=null) {
			tip = this.getValueAt(rowIndex,colIndex).toString();
			if (this.getFontMetrics(this.getFont()).stringWidth(tip)>this.getCellRect(rowIndex,colIndex,false).width)
				return tip;
			else 
				return null;
		}
		return tip;
	}	
	
	/** 
	 * Selects the rows and scrolls the first selected row into view.
	 */
	public void setRowSelectionInterval(int index0, int index1) {
		super.setRowSelectionInterval(index0,index1);
		// The cell rectangle for index0 in the first column, including spacing, is scrolled into
		// view.
		this.scrollRectToVisible(this.getCellRect(index0, 0, true)); 
	}
	
	/**
	 * Scroll the view one page down.
	 */
	public void scrollPageDown(JViewport theViewport) {
		// With rows 10 to 19 visible, nbOfRows is 9. If row 19 is selected, row min(rowCount-1,
		// 28) is selected. Otherwise row 19 is selected. A -1 from rowAtPoint (the view extends
		// past the last row) falls through to scrollToBottom.
		Rectangle visible = theViewport.getViewRect();
		int firstRowInViewport = this.rowAtPoint(new Point(0,visible.y));
		int lastRowInViewport = this.rowAtPoint(new Point(0,visible.y+visible.height-1));
		if (lastRowInViewport-firstRowInViewport > 0 && lastRowInViewport<this.getRowCount()) {
			int nbOfRows = lastRowInViewport-firstRowInViewport;
			// If the last row is selected, move on by one page.
			if (this.getSelectedRow()==lastRowInViewport) { 
				// Move rectangle down
				firstRowInViewport = lastRowInViewport;
				lastRowInViewport = Math.min(this.getRowCount()-1,lastRowInViewport+nbOfRows);
			} 
			// Highlight last row
			this.setRowSelectionInterval(lastRowInViewport,lastRowInViewport);
			// Only models extending AbstractTableModel get the update event for the affected rows.
			if (this.getModel() instanceof AbstractTableModel)
				((AbstractTableModel)this.getModel()).fireTableRowsUpdated(firstRowInViewport,lastRowInViewport);
		} else {
			this.scrollToBottom();
		}
	}
	
	public void scrollToBottom() {
		if (this.getRowCount()>0)
			this.setRowSelectionInterval(this.getRowCount()-1,this.getRowCount()-1);
	}
	
	/**
	 * Scroll the view one page up.
	 */
	public void scrollPageUp(JViewport theViewport) {
		Rectangle visible = theViewport.getViewRect();
		int firstRowInViewport = this.rowAtPoint(new Point(0,visible.y));
		int lastRowInViewport = this.rowAtPoint(new Point(0,visible.y+visible.height-1));
		// With rows 20 to 29 visible and row 20 selected, row max(0, 11) = 11 is selected.
		// Otherwise row 20 is selected.
		if (lastRowInViewport-firstRowInViewport > 0 && firstRowInViewport>-1) {
			int nbOfRows = lastRowInViewport-firstRowInViewport;
			// If the first row is selected, move back by one page.
			if (this.getSelectedRow()==firstRowInViewport) { 
				// Move rectangle up
				lastRowInViewport = firstRowInViewport;
				firstRowInViewport = Math.max(0,firstRowInViewport-nbOfRows);
			} 
			// Highlight first row
			this.setRowSelectionInterval(firstRowInViewport,firstRowInViewport);
			if (this.getModel() instanceof AbstractTableModel)
				((AbstractTableModel)this.getModel()).fireTableRowsUpdated(firstRowInViewport,lastRowInViewport);
		} else {
			this.scrollToTop();
		}
	}
	
	public void scrollToTop() {
		if (this.getRowCount()>0)
			this.setRowSelectionInterval(0,0);
	}
	
	@SuppressWarnings("serial")
	private void addTabKeyActions() {
		AbstractAction tabAction;
		tabAction = new AbstractAction() {
			public void actionPerformed(ActionEvent ae) {
					KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
					kfm.focusNextComponent();
				}
			};
		InputMap inputMap = getInputMap(JTable.WHEN_FOCUSED);
		// Tab and Shift+Tab move focus out of the table instead of moving between cells.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "tabOut");
		getActionMap().put("tabOut", tabAction);
		tabAction = new AbstractAction() {
			public void actionPerformed(ActionEvent ae) {
					KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
					kfm.focusPreviousComponent();
				}
			};
		inputMap = getInputMap(JTable.WHEN_FOCUSED);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK), "tabOutBack");
		getActionMap().put("tabOutBack", tabAction);
	}
	
	/**
	 * If all the given sort columns are part of the current sort keys,
	 * the sort order of every sort key except the clicked column is reversed.
	 * @param clickedColumn 
	 * @param sortColumns
	 * @return True if the sort keys were changed.
	 */
	public boolean toggleSortOrder(int clickedColumn, int ... sortColumns) {
		// Requires a row sorter. With keys (2 ASC, 5 DESC), sortColumns {2, 5} and clickedColumn
		// 2, the result is (2 ASC, 5 ASC). Empty sortColumns always matches, so the keys are
		// always toggled.
		boolean didSort = false;
		List<?> sortKeys = getRowSorter().getSortKeys();
		// Count how many of the sort columns are among the sort keys.
		int nbOfColsMatched = 0;
		for (Object o : sortKeys) {
			int column = ((SortKey)o).getColumn();
			for (int i : sortColumns)
				if (i==column)
					nbOfColsMatched++;
		}
		if (nbOfColsMatched>=sortColumns.length) {
			didSort = true;
			Iterator<?> iterator = sortKeys.iterator();
			ArrayList<SortKey> list = new ArrayList<SortKey>();
			while (iterator.hasNext())
			{
				SortKey sortKey = (SortKey)iterator.next();
				if (clickedColumn==sortKey.getColumn())
					list.add(sortKey); // Same sort order as before...
				else
					list.add(new SortKey(sortKey.getColumn(),sortKey.getSortOrder()==SortOrder.ASCENDING ? SortOrder.DESCENDING : SortOrder.ASCENDING));
			}
			getRowSorter().setSortKeys(list);
			
		}
		return didSort;
	}
	
	@SuppressWarnings("unchecked")
	protected HashMap<String,Object> getTableUIProps() {
		// One map shared by all tables, holding one entry per tableId.
		return (HashMap<String,Object>) Settings.get("TableUIProps");
	}

	protected void setTableUIProps(HashMap<String,Object> map) {
		Settings.put("TableUIProps", map);
	}

	/**
	 * Hopefully when you override this in the child, you follow suit, and
	 * also call super.storeUIProps().
	 */
	@SuppressWarnings("unchecked")
	protected void storeUIProps() {
		// 1. Get map from existing Settings.
		HashMap<String,Object> properties = getTableUIProps();
		
		// 2. If doesn't exist, create it.
		if (properties == null) {
			properties = new HashMap<String,Object>();
			// The new map is registered before it is filled.
			setTableUIProps(properties);
		}
		
		// 3. Add tableId props as needed.
		HashMap<String,Object> tableMap = (HashMap<String,Object>) properties.get(this.tableId);
		if (tableMap==null) {
			tableMap = new HashMap<String,Object>();
			properties.put(this.tableId, tableMap);
		}

		// 4. Store the column names and widths.
		ArrayList<String> columnOrder = new ArrayList<String>();
		for (int i=0; i<this.getColumnModel().getColumnCount(); i++) {
			TableColumn c = this.getColumnModel().getColumn(i);
			columnOrder.add(this.getModel().getColumnName(c.getModelIndex()));
			// Widths are keyed by view position, as colWidth0, colWidth1 and so on, not by column
			// name. applyUIProps must therefore reorder the columns before it applies the widths.
			tableMap.put("colWidth" + i, c.getWidth()); 
		}
		
		// 5. Order of columns.
		tableMap.put("colOrderList", columnOrder);

		// 6. Store sort order.
		if (this.getRowSorter()!=null)
			if (this.getRowSorter().getSortKeys()!=null)
				tableMap.put("sortKeyList", this.getRowSorter().getSortKeys());
	}
	
	/**
	 * Columns are moved before widths are applied, because widths are keyed by position.
	 */
	@SuppressWarnings("unchecked")
	protected void applyUIProps() {
		// 1. Get map from existing Settings.
		HashMap<?,?> properties = getTableUIProps();
		
		// 2. If doesn't exist, use the defaults.
		if (properties == null) {
			setDefaultUIProps();
			return;
		}
		
		// 3. Find table id props as needed.
		HashMap<?,?> tableMap = (HashMap<?,?>) properties.get(this.tableId);
		if (tableMap==null) {
			setDefaultUIProps();
			return;
		}

		// 4. move the columns as requested, if there is a column list.
		ArrayList<?> columnOrder = (ArrayList<?>)tableMap.get("colOrderList");
		if (columnOrder!=null)
		{
			// add indentifiers before altering column order
			ArrayList<TableColumn> tmpColumnOrder = new ArrayList<TableColumn>();
			for (int i=0; i<this.getColumnModel().getColumnCount(); i++) {
				TableColumn c = this.getColumnModel().getColumn(i);
				// The identifier is set to the model column name so that
				// getColumnIndex(columnName) below can find the column.
				c.setIdentifier(this.getModel().getColumnName(c.getModelIndex()));
				tmpColumnOrder.add(c);
			}
			
			for (int i = 0; i<columnOrder.size(); i++)
			{
				String columnName = ((String)columnOrder.get(i));
				int oldIndex = -1;
				try {
					 // getColumnIndex throws for an unknown identifier, so a stored name that no
					 // longer exists is skipped.
					 oldIndex = this.getColumnModel().getColumnIndex(columnName);
				} catch (Exception x) {
					// No such column..
				}
				// Only move if the column exists and is not in place already.
				if (oldIndex>-1 && oldIndex!=i)
					this.getColumnModel().moveColumn(oldIndex,i);
			}
		}
		
		// 5. Now set required table col width.
		for (int i=0; i<this.getColumnModel().getColumnCount(); i++) {
			TableColumn c = this.getColumnModel().getColumn(i);
			// The width was stored as an autoboxed int. A missing key leaves the current width.
			Integer width = (Integer)tableMap.get("colWidth" + i);
			if (width!=null) // To protect against that a column has been added or removed.
				c.setPreferredWidth(width);
		}
		
		// 6. Reestablish sort.
		List<? extends SortKey> sortKeys = (List<? extends SortKey>)tableMap.get("sortKeyList");
		// A stored key list needs a non-null row sorter.
		if (sortKeys!=null)
			getRowSorter().setSortKeys(sortKeys);
		
	}
	
	/**
	 * This method should normally be overridden by child classes.
	 */
	protected void setDefaultUIProps() {
		// Do nothing
	}
	
	/**
	 * When the table should be disposed, we need to keep the ui properties. So this
	 * method should be manually called by the implementing class (like calling your own 'super.dispose')
	 * after having used the table.
	 */
	public void dispose () {
		// Only stores the UI properties. Nothing is released.
		storeUIProps();
	}
}
