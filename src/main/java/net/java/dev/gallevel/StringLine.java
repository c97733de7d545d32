/*
 * Reads a string one line at a time, with a FileStringIterator holding the read position and line
 * number between calls. FileStringIterator is an inner class, so the private singleton supplies
 * its enclosing instance.
 */
package net.java.dev.gallevel;

public final class StringLine {

	private StringLine() {}
	
	private static StringLine thisInstance = new StringLine();
	
	public static final char carriageReturn = 13;
	public static final char lineFeed = 10;
	
	public class FileStringIterator {
		
		public FileStringIterator() {
			this(null, 0);
		}
		
		public FileStringIterator(String bigString, int startFrom) {
			super();
			this.bigString = bigString;
			this.startFrom = startFrom;
			this.lineCount = -1;
			// The line number is known only when reading starts at the beginning of the string;
			// otherwise it stays -1.
			if (startFrom == 0) this.lineCount = 1;
		}
		
		public final String bigString;
		public int startFrom = 0;
		public int lineCount = -1;
		
	}

	public static FileStringIterator getNewFSI(String bigString, int startFrom) {
		return thisInstance.new FileStringIterator(bigString, startFrom);
	}

	public static FileStringIterator getNewFSI() {
		return thisInstance.new FileStringIterator();
	}

	public static String getNextLine(FileStringIterator fsi) {
		String result = null;
		char c = 0;
		int nlPos;
		if (fsi.startFrom >= fsi.bigString.length()) return result;
		c = fsi.bigString.charAt(fsi.startFrom);
		// Runs of CR and LF are skipped and never returned as lines, so empty lines vanish, though
		// each LF still counts.
		while (fsi.startFrom < fsi.bigString.length() && (c == lineFeed || c == carriageReturn)) {
			if (c == lineFeed) fsi.lineCount++;
			fsi.startFrom++;
			if (fsi.startFrom < fsi.bigString.length()) c = fsi.bigString.charAt(fsi.startFrom);
		}
		if (fsi.startFrom >= fsi.bigString.length()) return result;
		nlPos = fsi.bigString.indexOf(lineFeed, fsi.startFrom);
		if (nlPos == -1) { // last line, not terminated by line feed
			result = fsi.bigString.substring(fsi.startFrom, fsi.bigString.length());
			fsi.startFrom = fsi.bigString.length();
			return result;
		}
		// nlPos is above startFrom here, so nlPos-1 is in range. For "a", CR, LF, CR, LF, "b", the
		// first call returns "a" and leaves startFrom on the first CR; the next call skips four
		// breaks, counts lineCount up to 3 and returns "b".
		if (fsi.bigString.charAt(nlPos - 1) == carriageReturn) nlPos--;
		result = fsi.bigString.substring(fsi.startFrom, nlPos);
		fsi.startFrom = nlPos;
		return result;
	}


}
