package net.java.dev.gallevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;

/**
 * Key binding for a button: hands the listener the action event that a click on the button gives.
 */
public class KeyAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final JButton button;
	private final ActionListener listener;

	public KeyAction(JButton button, ActionListener listener) {
		this.button = button;
		this.listener = listener;
	}

	public void actionPerformed(ActionEvent e) {
		listener.actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED,
				button.getActionCommand(), e.getWhen(), e.getModifiers()));
	}
}
