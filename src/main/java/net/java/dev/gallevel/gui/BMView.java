/*
 * Builds the View menu with a font chooser item and a memory info item, and handles their clicks.
 * The handlers cast the owning window to Frame or Component, so the IMainWindow given to the
 * constructor must be an AWT frame, as BMainWindow is.
 */
package net.java.dev.gallevel.gui;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import net.java.dev.gallevel.FontSelector;
import net.java.dev.gallevel.Labels;

public class BMView extends JMenu implements ActionListener
{
	private static final long serialVersionUID = 6110242369587664493L;
	
	protected IMainWindow mainWindow;

	public BMView(IMainWindow mainWindow)
	{
		super(Labels.get("View"));
		this.mainWindow=mainWindow;
		setMnemonic(KeyEvent.VK_V);
		addMenuItems();
	}
	
	public void addMenuItems()
	{
        JMenuItem mi = new JMenuItem(Labels.get("SelectFont"));
        mi.setMnemonic(KeyEvent.VK_F);
        mi.setActionCommand(BMLabel.SelectFont);
        mi.addActionListener(this);
        add(mi);
        
        mi = new JMenuItem(Labels.get("MemoryInfoTitle"));
        mi.setMnemonic(KeyEvent.VK_M);
        mi.setActionCommand(BMLabel.MemoryInfoTitle);
        mi.addActionListener(this);
        add(mi);
	}

	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		final String cmd=e.getActionCommand();
		
		if (BMLabel.SelectFont==cmd)
		{
			FontSelector.show((Frame)mainWindow);
		}
		else if (BMLabel.MemoryInfoTitle==cmd)
		{
			// The main window serves both as the ParentWindow and as the owner component passed on
			// to display. BMemInfo brings an open instance to the front instead of creating a
			// second one.
			BMemInfo.show(mainWindow, (Component)mainWindow);
		}
	}
}
