package net.java.dev.gallevel;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * Keeps window bounds in Settings under the window's id.
 */
public final class WindowDimension {

	private WindowDimension() {
	}

	public static void applyWindowDimension(String id, Window w) {
		applyWindowDimension(id, w, null);
	}

	/**
	 * Gives the window its stored bounds. Without them it keeps its size and is centred on
	 * centerOn, or on the screen when that is null.
	 */
	public static void applyWindowDimension(String id, Window w, Component centerOn) {
		Object bounds = Settings.get("WindowDimension." + id);
		if (bounds instanceof Rectangle)
			w.setBounds((Rectangle) bounds);
		else
			w.setLocationRelativeTo(centerOn);
	}

	public static void setWindowDimension(String id, Window w) {
		Settings.put("WindowDimension." + id, w.getBounds());
	}

	public static void positionAtMiddleOfScreen(Window w) {
		w.setLocationRelativeTo(null);
	}
}
