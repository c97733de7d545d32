package net.java.dev.gallevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.SwingUtilities;

/**
 * Writes time-stamped lines to the log file and to the log window (LogUI). Before initialize and
 * after close, lines reach the window only.
 */
public final class Log {

	/**
	 * The log window's text is chopped (LogUI.chopText) once it grows beyond this many characters.
	 */
	public static int maxWindowText = 1000000;

	private static PrintWriter writer = null;
	private static String logFileName = null;

	private Log() {
	}

	/**
	 * Opens the log file in dir and writes the first line. Returns false when the file cannot be
	 * opened.
	 */
	public static synchronized boolean initialize(String dir, String firstLine) {
		logFileName = dir + Util.fileSeparator + Settings.appName + ".log";
		try {
			writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(logFileName), Util.utf8Encoding));
		} catch (IOException e) {
			writer = null;
			logError("Failed to open log file " + logFileName + Util.newline + exception2String(e));
			return false;
		}
		log(firstLine);
		return true;
	}

	public static void log(String message) {
		write("", message);
	}

	public static void logWarning(String message) {
		write("WARNING: ", message);
	}

	public static void logError(String message) {
		write("ERROR: ", message);
	}

	public static void logError(Throwable e) {
		logError(exception2String(e));
	}

	private static synchronized void write(String kind, String message) {
		final String line = Util.debugDateTime() + " " + kind + message;
		if (writer != null) {
			writer.println(line);
			writer.flush();
		}
		Runnable show = new Runnable() {
			public void run() {
				LogUI.showMessage(line);
				if (LogUI.getTextArea().getDocument().getLength() > maxWindowText)
					LogUI.chopText(maxWindowText);
			}
		};
		if (SwingUtilities.isEventDispatchThread())
			show.run();
		else
			SwingUtilities.invokeLater(show);
	}

	public static String exception2String(Throwable e) {
		StringWriter text = new StringWriter();
		e.printStackTrace(new PrintWriter(text));
		return text.toString();
	}

	public static String getLogFileName() {
		return logFileName;
	}

	public static synchronized void close() {
		if (writer != null)
			writer.close();
		writer = null;
	}

	public static boolean makeVisible() {
		return LogUI.makeVisible();
	}

	public static boolean makeInvisible() {
		return LogUI.makeInvisible();
	}
}
