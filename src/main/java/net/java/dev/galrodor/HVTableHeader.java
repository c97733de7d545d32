package net.java.dev.galrodor;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * The table header of MTable and FormUI.getTable.
 */
public class HVTableHeader extends JTableHeader {
    private static final long serialVersionUID = 1L;

    public HVTableHeader(TableColumnModel columnModel) {
        super(columnModel);
    }
}
