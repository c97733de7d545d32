/*
 * Lets XMLEncoder write RowSorter.SortKey, which has no no-argument constructor, as a new call
 * with its column and sort order.
 */
package net.java.dev.gallevel;

import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.Expression;

import javax.swing.RowSorter;

public class SortKeyPersistenceDelegate extends DefaultPersistenceDelegate {

	protected Expression instantiate(Object oldInstance, Encoder out) {
		super.instantiate(oldInstance, out);
		Object[] args = new Object[2];
		args[0] = ((RowSorter.SortKey)oldInstance).getColumn();
		args[1] = ((RowSorter.SortKey)oldInstance).getSortOrder();
		return new Expression(oldInstance, oldInstance.getClass(), "new", args);
	}

}
