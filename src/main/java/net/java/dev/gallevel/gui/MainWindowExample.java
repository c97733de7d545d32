/*
 * Boots the application under its own settings file and the MainAppExample labels, then opens
 * BMainWindow with itself as the Restartable. When boot fails, it shows an error dialog, closes
 * the log and exits with status 1.
 */
package net.java.dev.gallevel.gui;

import net.java.dev.gallevel.Labels;
import net.java.dev.gallevel.Log;
import net.java.dev.gallevel.LogUI;
import net.java.dev.gallevel.Restartable;
import net.java.dev.gallevel.Settings;
import net.java.dev.gallevel.Startup;
import net.java.dev.gallevel.UIMessages;
import net.java.dev.gallevel.Util;

/**
 * Starts the main window with menus (BMainWindow), in the manner of MainAppExample.
 */
public class MainWindowExample implements Restartable
{

	public static void main(String[] args)
	{
		Settings.defaultSettingsFile = "MainWindowExamplesettings.xml";
		Labels.labelFile = Util.confDir + Util.fileSeparator + "MainAppExampleLabels.txt";
		if (!Startup.boot(args, "MainWindowExample", "0.1", null))
		{
			UIMessages.showErrorMessage(LogUI.getInstance(), "StartUp error",
					"Error during startup, please examine log.\nClosing " + Settings.appName);
			// Closing the log first closes the log file's writer before the JVM exits.
			Log.close();
			System.exit(1);
		}
		BMainWindow.openWindow(BMainWindow.class, new MainWindowExample(), null);
	}

	/**
	 * File > Restart boots again with the same arguments.
	 */
	public void restart(String[] args)
	{
		// Runs main again in the same process, so both file names are set again and boot runs
		// again.
		main(args);
	}
}
