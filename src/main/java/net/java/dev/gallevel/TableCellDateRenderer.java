package net.java.dev.gallevel;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A date table render with date time format
 * @todo Parametrize dateTimeFormat 
 */
public class TableCellDateRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 2121024499022643500L;

	/**
	 * One shared format for every renderer. SimpleDateFormat is not thread-safe, so use it only
	 * from the Swing event thread.
	 */
	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yy HH:mm:ss");

	@Override 
	public Component getTableCellRendererComponent(JTable aTable, Object aValue, boolean aSelected, boolean aFocused,	int aRow, int aColumn) 
{
	if ( aSelected || aFocused) 
		setBackground(aTable.getSelectionBackground());
	else 
		setBackground(aTable.getBackground());

	// The value must be a Date, or null for an empty cell. The leading space keeps the text off the
	// cell border.
	setText(aValue == null ? "" : " " + dateTimeFormat.format((Date) aValue));
	return this;
}
}
