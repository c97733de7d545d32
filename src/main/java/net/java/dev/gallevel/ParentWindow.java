/*
 * Contract for a window that registers and unregisters child MFrame windows.
 */
package net.java.dev.gallevel;

public interface ParentWindow {

	public void addChildWindow(MFrame cw);
	
	public boolean removeChildWindow(MFrame cw);
	
}
