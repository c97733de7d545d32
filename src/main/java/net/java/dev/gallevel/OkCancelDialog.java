/*
 * Modal dialog whose OK and Cancel buttons report to one ActionListener. Enter is bound to a
 * KeyAction for OK, and Escape and the window close box go to Cancel, so the listener sees every
 * way out. Size and position are kept under a key built from the title: they are applied on pack
 * and saved when the dialog is hidden.
 */
package net.java.dev.gallevel;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

import net.java.dev.galrodor.FormUI;
import net.java.dev.galrodor.HBox;

public class OkCancelDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private ActionListener listener;
	private JButton bOk;
	private JButton bCancel;
	
	public OkCancelDialog(Frame owner, String title, ActionListener listener) {
		super(owner, title, true);
		setModalityType(ModalityType.APPLICATION_MODAL);
		this.listener = listener;
		init();
	}
	
	public OkCancelDialog(Dialog owner, String title, ActionListener listener) {
		super(owner, title, true);
		this.listener = listener;
		init();
	}
	
	private void init() {
		bOk = FormUI.getButton(listener, Labels.get("OK"));
		bCancel = FormUI.getButton(listener, Labels.get("Cancel"));
		// Closing is left to the WindowCloseAdapter, which is given the Cancel button and the
		// listener.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowCloseAdapter(bCancel, listener));
		// The buttons themselves serve as the action-map keys.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), bCancel);
		getRootPane().getActionMap().put(bCancel, new KeyAction(bCancel, listener));
	    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), bOk);
	    getRootPane().getActionMap().put(bOk, new KeyAction(bOk, listener));
	}

	public JButton getOkButton() {
		return bOk;		
	}
	
	public JButton getCancelButton() {
		return bCancel;		
	}
	
	/**
	 * Builds a new box on each call; a Swing component has only one parent, so a second call moves
	 * both buttons into the new box.
	 */
	public HBox getOkCancelLine() {
		HBox line = new HBox(2);
		line.add(bOk);
		line.add(bCancel);
		return line;
	}

	public void setWaitCursor() {
		this.getContentPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));    		
	}

	public void setNormalCursor() {
		this.getContentPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));    		
	}
	
	public void pack() {
		super.pack();
		WindowDimension.applyWindowDimension("OkCancelDialog" + getTitle(), this, getOwner());
	}
	
	public void setVisible(boolean makeVisible) {
		// Saved before hiding, while the window still has its bounds.
		if (!makeVisible) WindowDimension.setWindowDimension("OkCancelDialog" + getTitle(), this);
		super.setVisible(makeVisible);
	}

	public void dispose() {
		bOk = null;
		bCancel = null;
		listener = null;
		super.dispose();
	}

}
