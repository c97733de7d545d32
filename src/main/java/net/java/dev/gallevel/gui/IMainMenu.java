/*
 * Lets a main window ask its menu bar whether settings should be deleted on exit.
 */
package net.java.dev.gallevel.gui;

public interface IMainMenu
{
	public boolean isClearSettingsSelected();
}
