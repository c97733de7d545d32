package net.java.dev.gallevel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Standard window close listener adapter.
 * This class is to be overriden if needed
 */
 public class WindowCloseAdapter extends WindowAdapter 
{
	ActionListener closeListener;
	ActionEvent closeEvent;
	
	public WindowCloseAdapter(Object source, ActionListener listener) 
{
	closeListener = listener;
	// One event is built once and reused for every close, with the command "close".
	closeEvent = new ActionEvent(source,ActionEvent.ACTION_PERFORMED,"close");
}
	
	public void windowClosing(WindowEvent ev)
  {
	  // The window is not disposed here; that depends on the listener and the window's default
	  // close operation.
	  closeListener.actionPerformed(closeEvent);
  }
 }
