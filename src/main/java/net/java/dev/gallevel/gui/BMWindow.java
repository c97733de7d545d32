/*
 * Builds the Window menu, which opens another main window of the same class, closes the current
 * one, or shows the log window. Closing depends on the child window count from LogUI. The last
 * window goes through exitApp so the app shuts down; any other window asks closeAllowed and then
 * receives a posted closing event.
 */
package net.java.dev.gallevel.gui;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import net.java.dev.gallevel.Labels;
import net.java.dev.gallevel.LogUI;

public class BMWindow extends JMenu implements ActionListener
{
	private static final long serialVersionUID = 6110242369587664493L;
	
	protected IMainWindow mainWindow;

	public BMWindow(IMainWindow mainWindow)
	{
		super(Labels.get("Window"));
		this.mainWindow=mainWindow;
		setMnemonic(KeyEvent.VK_W);
		addMenuItems();
	}
	
	public void addMenuItems()
	{
        JMenuItem mi = new JMenuItem(Labels.get("NewWindow"));
        mi.setMnemonic(KeyEvent.VK_N);
        mi.setActionCommand(BMLabel.NewWindow);
        mi.addActionListener(this);
        add(mi);
        
        mi = new JMenuItem(Labels.get("CloseWindow"));
        mi.setMnemonic(KeyEvent.VK_C);
        // Alt+F4 closes the window through this menu path.
        mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.ALT_DOWN_MASK));
        mi.setActionCommand(BMLabel.CloseWindow);
        mi.addActionListener(this);
        add(mi);
        
        addSeparator();
        
        mi = new JMenuItem(Labels.get("ShowLog"));
        mi.setMnemonic(KeyEvent.VK_L);
        mi.setActionCommand(BMLabel.ShowLog);
        mi.addActionListener(this);
        add(mi);
	}

	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		final String cmd=e.getActionCommand();
		
		if (BMLabel.NewWindow==cmd)
		{
			// The runtime class is used so a subclass window opens another of its own kind.
			// openWindow builds it reflectively on the event thread and needs a public
			// (Restartable, Component) constructor.
			BMainWindow.openWindow(mainWindow.getClass(),mainWindow.getMainRestart(),(Component)mainWindow);
		}
		else if (BMLabel.CloseWindow==cmd)
		{
			// With one child window left, closing means exiting. exitApp asks the user itself, so
			// closeAllowed is not called here first.
			if (LogUI.openChildWindows()==1)
			{
				mainWindow.exitApp(false);
			}
			else if (mainWindow.closeAllowed())
			{
				// Posting WINDOW_CLOSING through the event queue lets the window's own closing
				// handling run, as for a title-bar close, instead of disposing it directly.
				getToolkit().getSystemEventQueue().postEvent(
                        new WindowEvent((Window)mainWindow, WindowEvent.WINDOW_CLOSING));	
			}
		}
		else if (BMLabel.ShowLog==cmd)
		{
			LogUI.makeVisible();
		}
	}
}
