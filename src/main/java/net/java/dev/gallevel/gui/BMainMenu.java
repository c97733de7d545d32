/*
 * Menu bar holding the File, View and Window menus of one main window. It answers IMainMenu by
 * asking the File menu whether its delete-settings checkbox is ticked.
 */
package net.java.dev.gallevel.gui;

import javax.swing.JMenuBar;

public class BMainMenu extends JMenuBar implements IMainMenu
{
	private static final long serialVersionUID = -8693634146427159748L;
	
	protected BMainWindow mainWindow;
	protected BMFile fileMenu;

	/**
	 * Needed for extending class.
	 */
	public BMainMenu()
	{
		
	}
	
	public BMainMenu(BMainWindow mainWindow)
	{
		this.mainWindow=mainWindow;
		addMenus(mainWindow);
	}
	
	
	/**
	 * The File menu is kept in fileMenu because isClearSettingsSelected reads it. An instance
	 * built with the no-argument constructor that never calls this method answers false.
	 */
	public void addMenus(BMainWindow mainWindow)
	{
		add(fileMenu=new BMFile(mainWindow));
		add(new BMView(mainWindow));
		add(new BMWindow(mainWindow));
	}
	
	@Override
	public boolean isClearSettingsSelected()
	{
		return (fileMenu==null)?false:fileMenu.deleteSettingsSelected();
	}

}
