/*
 * Process-wide key-value store held in one static Hashtable and read from or written to a file
 * through Util. It also has public static fields that Startup fills in at boot. readSettings
 * replaces the whole table only when the file yields a Hashtable, and setDefaultFont then applies
 * the stored font settings to HVProps.
 */
package net.java.dev.gallevel;

import java.awt.Font;
import java.beans.PersistenceDelegate;
import java.beans.XMLEncoder;
import java.util.Hashtable;

import javax.swing.RowSorter;

import net.java.dev.galrodor.HVProps;

public final class Settings {
	/**
	 * Creating this instance runs the constructor, which fills settings; the settings declaration
	 * below has no initializer, so it does not reset the table.
	 */
	private static Settings thisInstance = new Settings();
	private static Hashtable settings;
	
	static {
		XMLEncoder encoder = new XMLEncoder(System.out);
		PersistenceDelegate del = new SortKeyPersistenceDelegate();
		encoder.setPersistenceDelegate(RowSorter.SortKey.class, del);		
	}
	
	private Settings() {
		super();
		settings = new Hashtable();
	}
	
	public static String appName = "appName";
	public static String appVersion = "appVersion";
	public static String defaultSettingsFile = "settings.xml";
	public static boolean appDebug = false;
	public static String appDataDir = null;
	public static String appHomeDir = null;	
	public static boolean firstStart = false;
	
	public static final String defaultFontSize = "DefaultFontSize";
	public static final String defaultFontName = "DefaultFontName";
	
	public static Hashtable getSettings() {
		return settings;
	}
	
	public static void clearSettings() {
		settings.clear();
	}
	
	public static void setSettings(Hashtable st) {
		if (st != null) settings = st;
	}
	
	public static Object get(Object key) {
		return settings.get(key);
	}
	
	/**
	 * Hashtable rejects null keys and values, so put with a null throws NullPointerException.
	 */
	public static Object put(Object key, Object value) {
		return settings.put(key, value);
	}
	
	public static Object remove(Object key) {
		return settings.remove(key);
	}
	
	public static boolean readSettings(String fileName) {
		Object st = Util.readObject(fileName);
		if (st == null) return false;
		if (!(st instanceof Hashtable)) return false;
		settings = (Hashtable)st;
		return true;
	}

	/**
	 * A size alone only rescales the default UI font. A name builds a plain font in the stored
	 * size, or in HVProps's current default size when no size is stored.
	 */
	public static void setDefaultFont() {
		if (Settings.get(Settings.defaultFontSize) != null && Settings.get(Settings.defaultFontName) == null) {
			HVProps.setDefaultUIFontSize(((Number)Settings.get(Settings.defaultFontSize)).intValue());
		}					
		if (Settings.get(Settings.defaultFontName) != null) {
			int fontSize = HVProps.getDefaultFontSize();
			if (Settings.get(Settings.defaultFontSize) != null) {
				fontSize = ((Number)Settings.get(Settings.defaultFontSize)).intValue();
			}
			HVProps.setDefaultUIFont(new Font(Settings.get(Settings.defaultFontName).toString(), Font.PLAIN, fontSize));
		}
	}	
	
	public static boolean writeSettings(String fileName) {
		return Util.writeObject(fileName, settings);
	}
	
	
}
