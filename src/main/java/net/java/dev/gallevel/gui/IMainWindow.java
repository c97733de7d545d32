/*
 * Window operations the menus need: the restart hook, the close question, exit or restart, and
 * dispose.
 */
package net.java.dev.gallevel.gui;

import net.java.dev.gallevel.ParentWindow;
import net.java.dev.gallevel.Restartable;

public interface IMainWindow extends ParentWindow
{
	public Restartable getMainRestart();
	public boolean closeAllowed();
	public void exitApp(boolean restart);
	public void dispose();
}
