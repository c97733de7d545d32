/*
 * Builds the File menu of a main window. It offers an item that opens the log file in the
 * desktop's default application, a checkbox to delete settings on exit, a restart item when one is
 * possible, and an exit item. Clicks come back to actionPerformed, which forwards restart and exit
 * to the window's exitApp. The checkbox is only read later, through deleteSettingsSelected.
 */
package net.java.dev.gallevel.gui;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import net.java.dev.gallevel.Labels;
import net.java.dev.gallevel.Log;
import net.java.dev.gallevel.UIMessages;

public class BMFile extends JMenu implements ActionListener
{
	private static final long serialVersionUID = 6110242369587664493L;
	
	protected IMainWindow mainWindow;
	/**
	 * This checkbox has no listener. Its state matters only at exit, when
	 * BMainMenu.isClearSettingsSelected reads it and BMainWindow.exitApp then deletes the settings
	 * file.
	 */
	protected JCheckBoxMenuItem mdelsettings;

	public BMFile(IMainWindow mainWindow)
	{
		super(Labels.get("File"));
		this.mainWindow=mainWindow;
		setMnemonic(KeyEvent.VK_F);
		addMenuItems();
	}
	
	public void addMenuItems()
	{
        JMenuItem mi = new JMenuItem(Labels.get("OpenLog"));
        mi.setMnemonic(KeyEvent.VK_L);
        mi.setActionCommand(BMLabel.OpenLog);
        mi.addActionListener(this);
        add(mi);
        
        mdelsettings = new JCheckBoxMenuItem(Labels.get("DeleteSettings"));
        mdelsettings.setSelected(false);
        mi=mdelsettings;
        mi.setMnemonic(KeyEvent.VK_D);
        add(mi);
        
        addSeparator();
        
        // Restart is offered only when the window holds a Restartable, which Startup.close
        // receives on exit.
        if (mainWindow.getMainRestart()!=null)
        {
        	mi = new JMenuItem(Labels.get("Restart"));
        	mi.setMnemonic(KeyEvent.VK_R);
        	mi.setActionCommand(BMLabel.Restart);
        	mi.addActionListener(this);
        	add(mi);
        }
        
        mi = new JMenuItem(Labels.get("ExitApp"));
        mi.setMnemonic(KeyEvent.VK_X);
        // Alt+X triggers the exit item even while the menu is closed.
        mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.ALT_DOWN_MASK));
        mi.setActionCommand(BMLabel.ExitApp);
        mi.addActionListener(this);
        add(mi);
	}
	
	public boolean deleteSettingsSelected()
	{
		return mdelsettings.isSelected();
	}

	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		final String cmd=e.getActionCommand();

		// Commands are compared by reference to the BMLabel constants each item was given. Both
		// restart and exit go through exitApp, which still stops if the user declines in
		// closeAllowed.
		if (BMLabel.Restart==cmd || BMLabel.ExitApp==cmd)
		{
			mainWindow.exitApp(cmd==BMLabel.Restart);
		}
		if (BMLabel.OpenLog==cmd)
		{
			// Desktop.open hands the log file to the system's default viewer. If the Desktop API
			// is missing or open throws, an error dialog is shown instead, with the exception text
			// appended.
			if (Desktop.isDesktopSupported())
			{
				try
				{
					Desktop.getDesktop().open(new File(Log.getLogFileName()));
				}
				catch (Exception e2)
				{
					UIMessages.showErrorMessage(null, BMLabel.OpenLog, Labels.get("OpenFileFailed")+e2);
				}
			}
			else
			{
				UIMessages.showErrorMessage(null, BMLabel.OpenLog, Labels.get("JavaDesktopNA"));
			}
		}
	}
}
