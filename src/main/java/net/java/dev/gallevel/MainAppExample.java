package net.java.dev.gallevel;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.XMLEncoder;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.RowSorter;
import javax.swing.SwingUtilities;

import net.java.dev.galrodor.FormUI;
import net.java.dev.galrodor.HVProps;
import net.java.dev.galrodor.VLayout;

/**
 * A simple Main app for the Framework util classes, containing a log window
 * and settings. Use this as a starting point for your application.
 *
 */
public class MainAppExample implements Restartable {

	// Buttons used by this application's main GUI screen.
	private static JButton bShowLog, bRestart, bSelectFont, bExit;
	private static JCheckBox bClearSettings;
	/**
	 * Created at class load, which also registers the XMLEncoder delegates.
	 */
	private static MainAppExample thisInstance = new MainAppExample();

	private MainAppExample() {
		// Register the XMLEncoder persistence delegate for RowSorter.SortKey.
		registerXMLEncoderDelegates();

		thisInstance = this;
	}
	
	/**
	 * @return - The instance of this object.
	 */
	public static MainAppExample getInstance() {
		return thisInstance;
	}
	
	/**
	 * Boot application with arguments from commandline.
	 * @param args
	 */
	public static void main(String[] args) {
		// Default values.
		Settings.defaultSettingsFile = "MainAppExamplesettings.xml";
		Labels.labelFile = Util.confDir + Util.fileSeparator + "MainAppExampleLabels.txt";
		// On boot failure an error is shown, the log is closed and the program exits with status
		// 1.
		if (!Startup.boot(args,"MainAppExample","0.1",null)) {
			Log.log("Startup failed, exiting.");
			UIMessages.showErrorMessage(LogUI.getInstance(), "StartUp error", 
					"Error during startup, please examine log.\nClosing " + Settings.appName);
			Log.close();
			System.exit(1);
		}

		Log.log(Labels.get("MainFrameStart"));

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The main frame is built on the event dispatch thread.
				thisInstance.new MainFrame("MainAppExample");
		}});
	}

	/**
	 * Registers the persistence delegate used by XMLEncoder for RowSorter.SortKey.
	 */
    public static void registerXMLEncoderDelegates() {
    	new XMLEncoder(System.out).setPersistenceDelegate(RowSorter.SortKey.class, new SortKeyPersistenceDelegate());
    }

    /**
	 * Restarts the program by invoking the main method again.
	 * @param args
	 */
	public void restart(String[] args) {
		// main sets the default file names again and boots again with the given args.
		main(args);
	}

	/**
	 * The actual main window for the application.
	 */
	@SuppressWarnings("serial")
	class MainFrame extends JFrame implements ActionListener {
		
		public MainFrame(String title) {
			super(Settings.appName + " " + Settings.appVersion);

			// Closing the log window only hides it while the main window exists.
			LogUI.setProgrammaticClose();

			// Closing is handled by the window listener instead of EXIT_ON_CLOSE.
			this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			bExit = FormUI.getWideButton(Labels.get("Exit"));
			bExit.addActionListener(this);
			this.addWindowListener(new WindowCloseAdapter(bExit,this));

			Container contentPane = getContentPane();
			contentPane.setLayout(new VLayout());
			
			registerButtons(contentPane);

			this.pack();
			WindowDimension.applyWindowDimension(this.getTitle(), this);

			// The log window stays visible only when appDebug is set.
			if (!Settings.appDebug)
				Log.makeInvisible();

			this.setVisible(true);
		}

    	public void close() {
    		// Answering no leaves the window open and changes nothing, so a Restart is not kept.
    		if (!UIMessages.askYesNo(this, Labels.get("Exit"), Labels.get("ReallyExitApp"))) {
    			Startup.restart = false;
    			return;
    		}
    		// The dimensions are saved before dispose.
    		WindowDimension.setWindowDimension(this.getTitle(), this);
			this.setVisible(false);
    		this.dispose();

    		// Delete the settings file if requested, and keep it from being written again.
    		if (bClearSettings.isSelected()) {
    			if (!Util.deleteFile(Settings.defaultSettingsFile))
    				System.out.println("Failed to delete settings file: " + Settings.defaultSettingsFile);
    			else
    				System.out.println("Settings file deleted: " + Settings.defaultSettingsFile);
    			// This is set whether or not the delete succeeded.
    			Startup.doNotWriteSettings = true;
    		}

			Startup.close(getInstance());
    	}
    	
    	/**
    	 * Creates the buttons of the main window and adds them to the container.
    	 */
    	public void registerButtons(Container contentPane)
    	{
    		bShowLog = FormUI.getWideButton(Labels.get("ShowLog"));
			bShowLog.addActionListener(this);
			contentPane.add(bShowLog);

			bSelectFont = FormUI.getWideButton(Labels.get("SelectFont"));
			bSelectFont.addActionListener(this);
			contentPane.add(bSelectFont);

			bRestart = FormUI.getWideButton(Labels.get("Restart"));
			bRestart.addActionListener(this);
			contentPane.add(bRestart);

			// bExit was created in the constructor before this method runs.
			contentPane.add(bExit);

			// close() reads bClearSettings, so this must run before any close.
			bClearSettings = FormUI.getCheckBox(Labels.get("DeleteSettings"),2*HVProps.defaultLineWidth);
			contentPane.add(bClearSettings);
    	}

    	public void actionPerformed(ActionEvent e) {

			if (e.getSource()==bShowLog)
			{
				LogUI.makeVisible();
			}
			else if (e.getSource()==bRestart) {
				// Startup.restart is also read by LogUI.close, which then hides the log window
				// instead of disposing it.
				Startup.restart = true;
    			close();
			} else if (e.getSource()==bSelectFont) {
				FontSelector.show(this);
			} else if (e.getSource() == bExit)
				close();
		}
	}
}
