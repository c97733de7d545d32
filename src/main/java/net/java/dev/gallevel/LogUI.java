package net.java.dev.gallevel;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.UIManager;

import net.java.dev.galrodor.FormUI;
import net.java.dev.galrodor.HVProps;
import net.java.dev.galrodor.HVTextArea;

/**
 * The log window class.
 * Redirects output to log inside the Text Area.
 * Allows writing to the log by using 'Log.log("message")'.
 *
 */
public class LogUI extends JFrame implements ParentWindow{

	/**
	 * For serializing.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A static registry shared by every MFrame whose parent window is the log window.
	 */
	protected static final ArrayList<MFrame> childWindows = new ArrayList<MFrame>();

	/**
	 * The single instance of this window, created when the class is loaded.
	 */
	private static LogUI thisInstance = new LogUI();
	
	/**
	 * The visible text area.
	 */
	private static HVTextArea text;
	
	/**
	 * This is the only listener that setCloseListener and setProgrammaticClose ever remove. A
	 * listener supplied earlier stays attached if setCloseListener is called again.
	 */
	private static WindowAdapter closer;

	/**
	 * Private constructor (Singleton).
	 */
	private LogUI() {
		super(Settings.appName + " " + Settings.appVersion + " Log"); //$NON-NLS-0$ //$NON-NLS-0$
		// A failure here is ignored, and the default look and feel stays.
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {}
		closer = new WindowAdapter() {
        	public void windowClosing(WindowEvent e) {
        		Startup.close(0);
         	}
    	};
		addWindowListener(closer);
		
		// The static text field is assigned here. thisInstance is created when the class loads, so
		// text is set before any static method can use it.
		text = FormUI.getTextArea("",true); //$NON-NLS-1$
		text.setLineWrap(true);
		getContentPane().add(HVProps.getScroller(text,
								4*HVProps.defaultLineWidth,20,false),BorderLayout.CENTER);
		this.pack();
		WindowDimension.positionAtMiddleOfScreen(this);
	}
	
	/**
	 * @return The instance of this window.
	 */
	public static LogUI getInstance()
	{
		return thisInstance;
	}
	
	/**
	 * Returns the textarea object, in case you need to change the font of the output or similar.
	 * @return The textarea object, in case you need to change the font of the output or similar.
	 */
	public static HVTextArea getTextArea()
	{
		return text;
	}
	
	/**
	 * Sets a new close listener. By default when the close window
	 * button is clicked Startup.close() is called, and the entire application exits.
	 * The default listener is replaced by the supplied one.
	 * @param listener - The new WindowAdapter.
	 */
	public static void setCloseListener(WindowAdapter listener)
	{
		thisInstance.removeWindowListener(closer);
		thisInstance.addWindowListener(listener);
	}
	
	/**
	 * Removes the default close listener, so that closing the log window
	 * only hides it.
	 */
	public static void setProgrammaticClose()
	{
		thisInstance.removeWindowListener(closer);
		// The default listener has been removed, so closing now only hides the window instead of
		// calling Startup.close.
		thisInstance.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);	
	}
		
	/**
	 * Make window invisible.
	 * @return True if it was visible before.
	 */
	public static boolean makeInvisible()
	{
		if (!thisInstance.isVisible())
		   return false;
		thisInstance.setVisible(false);
		return true;
	}

	/**
	 * Make window visible.
	 * @return True if it was not visible before.
	 */
	public static boolean makeVisible()
	{
		if (thisInstance.isVisible())
		{
			thisInstance.toFront();
			return false;
		}
		thisInstance.setVisible(true);
		thisInstance.toFront();
		return true;
	}	
	
	/**
	 * Redirect message to current graphical window.
	 * @param str The String to be written to the Log window.
	 */
	public static void showMessage(String str) {
		// Text is always appended. The caret is moved to the end and the area repainted only while
		// the window is visible.
		text.append(str + Util.newline);
		if (thisInstance.isVisible()) {
			text.setCaretPosition(text.getDocument().getLength());
			text.repaint();
		}
	}
	
	/**
	 * Chop away the current text in the log window's text,
	 * in case it grows very large.
	 * @param maxSize - The maximum size of text.
	 */
	public static void chopText(int maxSize) {
		// Only the tail is kept. A 50,000-character text with maxSize 100,000 keeps its last 5,000
		// characters. A 2,000,000-character text keeps its last 10,000.
		String str = text.getText();
		// Keep the last 10 % of the text or a tenth of maxSize, whichever is less.
		int newLength = str.length() / 10;
		if (newLength>maxSize/10)
			newLength=maxSize/10;
		str = str.substring(str.length() - newLength, str.length());
		text.setText(str);
		text.setCaretPosition(text.getDocument().getLength());
		text.repaint();
	}
	
	/**
	 * A duplicate registration is ignored and not logged.
	 */
	public void addChildWindow(MFrame childWindow) {
		if (!childWindows.contains(childWindow))
			{
			childWindows.add(childWindow);
			Log.log("Added window " + childWindow.getTitle());
			}
	}
	
	public boolean removeChildWindow(MFrame childWindow) {
		boolean removed = childWindows.remove(childWindow);
		if (removed)
			Log.log("Removed window " + childWindow.getTitle() + ", " + openChildWindows() + " windows still registered.");
		return removed;
	}
	
	/**
	 * Each MFrame.dispose calls removeChildWindow on its parentWindow, which shrinks this list
	 * when that parent is the log window.
	 */
	protected void closeChildWindows() {
		while (childWindows.size()>0)
			childWindows.get(0).dispose();
	}
	
	/**
	 * @return How many windows are still open.
	 */
	public static int openChildWindows() {
		return childWindows.size();
	}
	
	/**
	 * @return All open log child windows.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<MFrame> getChildWindows() {
		// A shallow copy. Changing it does not change the registry.
		return (ArrayList<MFrame>)childWindows.clone();
	}
	
	/**
	 * Closes the log window.
	 */
	public static void close() {
		thisInstance.closeChildWindows();
		thisInstance.setVisible(false);
		// On restart the window is only hidden, so the singleton can be shown again.
		if (!Startup.restart)
			thisInstance.dispose();
	}
	
}
