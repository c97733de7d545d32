/*
 * Boots and shuts down the application through shared static state. boot fills Settings, opens the
 * log, loads labels and settings, and registers a shutdown hook. close saves the log window size
 * and settings and clears state. It then either exits or, with restart set and a Restartable
 * given, restarts in the same JVM.
 */
package net.java.dev.gallevel;

import java.util.Hashtable;

import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public final class Startup {

	public static boolean firstBoot = true;
	public static boolean restart = false;
	public static boolean doNotWriteSettings = false;
	
	
	private static String[] mainArgs;
	
	public static boolean boot(String[] args, String appName, String appVersion, String appDataDirName) {
		// restart is read here before it is cleared below, so firstBoot turns false on a restarted
		// boot.
		if (restart) firstBoot = false;
		mainArgs = args;
		Settings.appName = appName;
		Settings.appVersion = appVersion;
	 	Settings.appDataDir = Util.getDataDir(appDataDirName);
		Hashtable<String, String> table = Util.getArgs(args);
		if (table.size() > 0) {
	    	if (table.containsKey("debug")) Settings.appDebug = true;
	    	if (table.containsKey("labels")) Labels.labelFile = table.get("labels");
		}
		restart = false;
		doNotWriteSettings = false;
	    // Without a data directory the log and settings file have no location, so the process
	    // exits with code 1.
	    if (Settings.appDataDir == null) {
	    	System.out.println("Failed to open data directory: " + appDataDirName);
	    	System.exit(1);
	    }
	    // Turns the file name into a path inside the data directory.
	    Settings.defaultSettingsFile = Settings.appDataDir + Util.fileSeparator + Settings.defaultSettingsFile;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Log.makeVisible();
			}
		});
		if (!Log.initialize(Settings.appDataDir, Settings.appName + " " + Settings.appVersion + " starting ...")) {
			return false;
		}
		Log.log("Running on " +
			System.getProperty("os.arch") + " " +
			System.getProperty("os.name") + " " +
			System.getProperty("os.version") + " with " +
			System.getProperty("java.vm.vendor") + " " +
			System.getProperty("java.vm.name") + " " +
			System.getProperty("java.vm.version"));
		if (!Labels.initialize()) {
			Log.logError("Failed to load labels");
			return false;
		}
		Log.log("Labels loaded from: " + Labels.labelFile);
		// Set only after the log and labels are ready.
		Thread.setDefaultUncaughtExceptionHandler(new UtilExceptionHandler());
		Log.log(Labels.get("ReadSettings") + Settings.defaultSettingsFile);
		// A missing or unreadable settings file counts as a first start and keeps the default
		// font; otherwise the stored font is applied.
		if (!Settings.readSettings(Settings.defaultSettingsFile)) {
			Log.log(Labels.get("NotReadSettings"));
			if (Settings.appDebug) Log.log("First start detected");
			Settings.firstStart = true;
		} else {
			Settings.firstStart = false;
		    Settings.setDefaultFont();
		}
		WindowDimension.applyWindowDimension("LogFrame", LogUI.getInstance());
		// Saves settings when the JVM exits without close(). close sets closingDown before calling
		// System.exit, so the hook does not run close a second time. In the hook, close returns
		// instead of calling System.exit, which would block there.
		Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
			public void run() {
				if (!closingDown) { // JVM shutdown not initiated by close()
					inShutdownHook = true;
					Startup.close(1);
				}
				}
			}));
		return true;
	}
	
	public static void close(int exitCode) {
		close(exitCode, null);
	}
	
	public static void close(Restartable restartableApp) {
		close(0, restartableApp);
	}
	
	private static boolean closingDown = false;
	private static boolean inShutdownHook = false;

	/**
	 * Writes settings unless doNotWriteSettings is set. It then exits with exitCode, or restarts
	 * in-process when restart is set and an app is given. Called by the shutdown hook, it returns.
	 */
	public static void close(int exitCode, Restartable restartableApp) {
		closingDown = true;
		WindowDimension.setWindowDimension("LogFrame", LogUI.getInstance());
		Log.makeVisible();
		Log.log(Labels.get("WriteSettings") + Settings.defaultSettingsFile);
		if (doNotWriteSettings || Settings.writeSettings(Settings.defaultSettingsFile)) {
		} else { // report failure to write settings
			if (Settings.appDebug) System.out.println("Failed to write settings!");
			Log.logError(Labels.get("WriteSettingsFailed") + Util.newline + Log.getLogFileName());
		}
		Log.log(Labels.get("Finished"));
		// When restart is set but no app is given, the error is logged and control falls through
		// to a normal exit.
		if (restart && restartableApp == null) {
			Log.logError("StartUp.close: Cannot restart because mainApp is unknown");			
		}
		Log.close();
		Labels.clear();
		Settings.clearSettings();
		firstBoot = false;
		if (!restart || restartableApp == null) {
			if (Settings.appDebug) System.out.println("Exiting with " + exitCode);
			// exitCode then only appears in the debug print.
			if (!inShutdownHook) System.exit(exitCode);
		} else {
			// Reset so that a later close, or the shutdown hook, works again after the restart.
			closingDown = false;
			try {
				// The look and feel is cleared and then set to the system one before the app
				// restarts; failures are ignored.
				UIManager.setLookAndFeel((LookAndFeel)null);
			} catch (UnsupportedLookAndFeelException e) {
			}
			try {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} catch (Exception evt) {
			}
			restartableApp.restart(mainArgs);
		}
	}
	
}
