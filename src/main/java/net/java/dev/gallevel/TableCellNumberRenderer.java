package net.java.dev.gallevel;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A number table render with right justified horizontal number format.
 * The component orientation is inversed if left to right applied.
 */
public class TableCellNumberRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 2121024499022643500L;

	/**
	 * Shared by all cells, with at most 3 fraction digits. getTextValue lowers them for Double
	 * values on a copy, so the shared format keeps them.
	 */
	public static DecimalFormat numberFormat = getNumberFormat(); 

	static
{
	numberFormat.setMaximumFractionDigits(3);
}

	public static DecimalFormat getNumberFormat()
{
	DecimalFormat df = new DecimalFormat();
	
	df.setGroupingUsed(true);
	DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
	// With these symbols, 1234567.891 formats as "1 234 567,891".
	dfs.setDecimalSeparator(',');
	dfs.setGroupingSeparator(' ');
	dfs.setNaN("NaN");
	df.setDecimalFormatSymbols(dfs);
	df.setGroupingSize(3);
	df.setParseBigDecimal(true);
	df.setParseIntegerOnly(false);
	df.setDecimalSeparatorAlwaysShown(false);
	return df;
}
 

{
	/**
	 * The table cell number format and horizontal alignment depends on LtR state 
	 * of components owner.  
	 */
	if (this.getComponentOrientation().isLeftToRight())
		this.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
	else
		this.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
}

public static String getTextValue(Object number, DecimalFormat nf)
{
	if (number == null)
		return "";
		
	// Strings are shown as they are, without formatting.
	if (number instanceof String)
		return number.toString();
	
	// Doubles in (-10.10, 10.10) get 2 digits, e.g. 3.14159 shows "3,14 ". Doubles of 10.10 or
	// more get 1, e.g. 123.456 shows "123,5 ". Doubles of -10.10 or less keep the setting of the
	// given format, which is left unchanged.
	if (   ( nf.getMaximumFractionDigits() > 0 )
		&& ( number instanceof Double )
		)
	{
		nf = (DecimalFormat) nf.clone();
		if ((-10.10D < (Double) number) && ((Double) number < 10.10D))
		{
			nf.setMaximumFractionDigits(2);
		}
		else
			if ((Double) number > 1D)
				nf.setMaximumFractionDigits(1);
	}
	
	try
	{
		// The trailing space keeps digits off the cell border. Objects the format rejects are
		// logged and shown as "NaN".
		return nf.format(number)+" ";
	}
		catch (Exception e)
	{
		Log.logError("Invalid number: "+number.getClass().getCanonicalName());
		return "NaN";
	}
}


 @Override 
public Component getTableCellRendererComponent(JTable aTable, Object aValue, boolean aSelected, boolean aFocused, int aRow, int aColumn)
{
	if (aSelected || aFocused) 
		setBackground(aTable.getSelectionBackground());
	else 
		setBackground(aTable.getBackground());
	setText(getTextValue(aValue, numberFormat));
	return this;
}
	

}
