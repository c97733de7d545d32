/*
 * Status line at the bottom of a main window. It is a read-only text field set through setText,
 * plus a right-click menu with a single Copy item. The popup listener shows that menu on the
 * platform's popup trigger. actionPerformed then puts the field's whole text on the system
 * clipboard, with this bar as clipboard owner.
 */
package net.java.dev.gallevel.gui;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import net.java.dev.gallevel.Labels;
import net.java.dev.galrodor.FormUI;
import net.java.dev.galrodor.HBox;
import net.java.dev.galrodor.VBox;

public class BMainStatusBar extends VBox implements ActionListener, ClipboardOwner
{
	private static final long serialVersionUID = -6958152772819584562L;
	public static final String CopyAction="Copy";

	protected JTextField text;
	protected JPopupMenu popupMenu;

	
	public BMainStatusBar()
	{
		HBox textRow=new HBox();
		text = FormUI.getTextField("",0);
		// The field is left enabled but not editable, so the text can still be selected and the
		// popup opened, while only setText changes the content.
		text.setEnabled(true);
		text.setEditable(false);
		textRow.add(text);
		
		// Context menu for copying the status text
        KeyStroke copy=KeyStroke.getKeyStroke("control C");
        JMenuItem copyItem=new JMenuItem(Labels.get("Copy"));
        copyItem.setActionCommand(CopyAction);
        copyItem.setAccelerator(copy);
        copyItem.setMnemonic(KeyEvent.VK_C);
        copyItem.addActionListener(this);
        popupMenu = new JPopupMenu();
        popupMenu.add(copyItem);
        text.add(popupMenu);
        
    	PopupListener p = new PopupListener();
        text.addMouseListener(p);
		
		add(textRow);
	}
	
	
	public void setText(String message)
	{
		text.setText(message);
	}
	
	
	class PopupListener extends MouseAdapter
	{
        /**
         * Both press and release are checked because platforms differ in which of the two is the
         * popup trigger; showPopup ignores the other event.
         */
        public void mousePressed(MouseEvent e)
        {
            showPopup(e);
        }

        public void mouseReleased(MouseEvent e)
        {
            showPopup(e);
        }

        private void showPopup(MouseEvent e)
        {
            if (e.isPopupTrigger())
            {
                popupMenu.show(e.getComponent(), e.getX(), e.getY());
                // The event is consumed so other listeners do not act on the same click.
                e.consume(); 
            }
        }
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Reference comparison with CopyAction, the command of the one item this listener is
		// attached to.
		if (e.getActionCommand()==CopyAction)
		{
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Clipboard clipboard = toolkit.getSystemClipboard();
			// The whole field text is copied, regardless of any selection.
			StringSelection ss = new StringSelection(text.getText());
			clipboard.setContents(ss, this);
		}
	}
	
	/**
	 * Nothing needs releasing when another owner replaces the clipboard contents.
	 */
	@Override
	public void lostOwnership(Clipboard clipboard, Transferable contents)
	{
		
	}

}
