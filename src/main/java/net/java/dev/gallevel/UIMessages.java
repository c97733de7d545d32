package net.java.dev.gallevel;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * User custom message panels and listening for user input simplifier. 
 * Used to standardize pop-ups. 
 */
public class UIMessages // TODO: Make customizable message panels.
{
	private static UIMessages thisInstance = new UIMessages();
	
	private UIMessages()
	{
		// Hide constructor to prevent multiple instances of this class
	}
	
	/**
	 * Javax.swing.JOptionPane simplifier for default Yes/No dialog
	 */
    public static boolean askYesNo(Component parentComponent, String title, Object message)
{
  	// A null title is replaced by a default in each dialog method.
  	if (title==null)
  		title = "Question";
	int select = JOptionPane.showConfirmDialog(parentComponent,message,title,JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
	// Closing the dialog counts as No.
	if (select==JOptionPane.YES_OPTION)
		return true;
	return false;
}


    public static void showMessage(Component parent, String title, Object message)
{
	if (title==null)
		title = "Information";
	JOptionPane.showMessageDialog(parent,message,title,JOptionPane.PLAIN_MESSAGE);
}

public static void showErrorMessage(Component parent, String title, Object message)
{
	if (title==null)
		title = "Error";
	// A Throwable is logged through its own overload. Any other message is logged with the title
	// on the first line, so message must not be null.
	if (message instanceof java.lang.Throwable)
		Log.logError((Throwable) message);
	else
		Log.logError(title+System.getProperty("line.separator")+message.toString());
	JOptionPane.showMessageDialog(parent,message,title,JOptionPane.ERROR_MESSAGE);
}

/**
 * Used to directly capture exceptions: the logger is not invoked unlike showErrorMessage
 */
public static void showUserErrorMessage(Component parent, String title, Object message)
{
	if (title==null)
		title = "Error";
	JOptionPane.showMessageDialog(parent,message,title,JOptionPane.ERROR_MESSAGE);
}

  public static String askLabel(Component parentComponent, String title, String message)
{
  	if (title==null)
			title = "Question";
	// Returns null when the user cancels or closes the dialog.
	return JOptionPane.showInputDialog(parentComponent,message,title,JOptionPane.QUESTION_MESSAGE );
}
}
