package net.java.dev.gallevel;

import java.util.Hashtable;

/**
 * The user-visible texts, read from a key=value labels file.
 */
public final class Labels {

	public static String labelFile = null;

	private static Hashtable<String, String> labels = new Hashtable<String, String>();

	private Labels() {
	}

	/**
	 * Loads labelFile. Values keep their spaces. Returns false when the file cannot be read.
	 */
	public static boolean initialize() {
		Hashtable<String, String> read = Util.bigStringToParameters(Util.readFileToString(labelFile), false);
		if (read == null)
			return false;
		labels = read;
		return true;
	}

	/**
	 * @return The label of the key, or the key itself when it has none.
	 */
	public static String get(String key) {
		String label = labels.get(key);
		return label == null ? key : label;
	}

	public static void clear() {
		labels.clear();
	}
}
