/*
 * Action command strings shared by the menu items and their listeners. The listeners match them by
 * reference, so each item and its handler must use the same constant.
 */
package net.java.dev.gallevel.gui;

public interface BMLabel
{
	public static final String OpenLog="OpenLog";
	public static final String DeleteSettings="DeleteSettings";
    public static final String Restart="Restart";
    public static final String ExitApp="ExitApp";
	public static final String SelectFont="SelectFont";
	public static final String MemoryInfoTitle="MemoryInfoTitle";
	public static final String NewWindow="NewWindow";
	public static final String CloseWindow="CloseWindow";
	public static final String ShowLog="ShowLog";
}
