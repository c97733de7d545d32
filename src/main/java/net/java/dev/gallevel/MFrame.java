package net.java.dev.gallevel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * A JFrame that registers with its parent when displayed and, on dispose, closes its own children
 * before unregistering.
 */
public class MFrame extends JFrame implements ParentWindow {

	/**
	 * For serializing.
	 */
	private static final long serialVersionUID = -1584624453975627603L;

	protected ParentWindow parentWindow;
	protected final ArrayList<MFrame> childWindows = new ArrayList<MFrame>();

	public MFrame(ParentWindow parentWindow, String windowTitle) {
		super(windowTitle);
		this.parentWindow = parentWindow;
		// We must make all MFrames register and unregister themselves from
		// their parents. Requires listening to the window close event.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// Closing goes through the dispose override, so children are closed, dimensions saved and
		// the parent updated.
		this.addWindowListener(
				new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						dispose();
						}
					}
		);

	}

	/**
	 * Opens a window with support for the opening and closing of sub-windows.
	 *
	 * NOTE: This method requires that the passed class has a constructor
	 * taking a ParentWindow and a String.
	 *
	 * @param windowClass - the class object that should be instantiated.
	 * @param parent - The parent ParentWindow, i.e. most cases - you.
	 * @param windowTitle - This is the text that will be displayed at the top-left of the window.
	 */
	public static void openWindow(final Class<?> windowClass, final ParentWindow parent, final String windowTitle) {
		// The window is built on the event dispatch thread. Any exception from lookup or
		// construction is logged, not thrown.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					// getConstructor finds only a public (ParentWindow, String) constructor.
					windowClass.getConstructor(new Class[] {ParentWindow.class,String.class}).newInstance(new Object[] {parent,windowTitle});
				} catch (Exception e) {
					Log.logError("Failed to open window " + windowTitle);
					Log.logError(e);
				}
				}
			});
		}
		
	/**
	 * It is important that the child MFrames register and unregister
	 * themselves when being created and destroyed, because when the parent
	 * shuts down, any running windows must be closed first.
	 * @param childWindow - THe MFrame that was just opened.
	 */
	public void addChildWindow(MFrame childWindow) {
		if (!this.childWindows.contains(childWindow))
			this.childWindows.add(childWindow);
	}
	
	/**
	 * Unregisters a child window.
	 * @param childWindow - THe MFrame that was just closed.
	 */
	public boolean removeChildWindow(MFrame childWindow) {
		return this.childWindows.remove(childWindow);
	}
		
	/**
	 * Close any child windows.
	 */
	protected void closeChildWindows() {
		// Each child's dispose removes it from this list, which ends the loop.
		while (this.childWindows.size()>0)
			this.childWindows.get(0).dispose();
	}
	
	/**
	 * Packs this window, applies its stored dimensions, shows it
	 * and registers it with the parent window.
	 */
	protected void display(Component pCenterComponent) {
		this.pack();
		WindowDimension.applyWindowDimension(this.getTitle(), this, pCenterComponent);
		this.setVisible(true);
		// A window is registered only here, so a frame never displayed is not in its parent's
		// list.
		if (this.parentWindow != null)
			this.parentWindow.addChildWindow(this);
	}
	
	/**
	 * Order matters: children are closed first, the dimensions are saved while the window is still
	 * laid out, then the window is unregistered, hidden and released.
	 */
	public void dispose() {
		closeChildWindows();
		WindowDimension.setWindowDimension(this.getTitle(), this);
		if (this.parentWindow != null)
			this.parentWindow.removeChildWindow(this);
		this.setVisible(false);
		super.dispose();		
	}

	/**
	 * In case the window is dormant, wake it up.
	 */
	public void makeVisible() {
		if (!this.isVisible())
				this.setVisible(true);
		this.toFront();
	}
	
	public void setWaitCursor()
	{
		this.getContentPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
	}
	
	public void setNormalCursor()
	{
		this.getContentPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
}
