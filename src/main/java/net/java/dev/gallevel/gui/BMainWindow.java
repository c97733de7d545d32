/*
 * Main application window. Its content is a column holding a canvas line and a status bar, and it
 * has a BMainMenu bar and a window icon. Static helpers open further windows of any subclass and
 * load an icon. Exit logic depends on the child window count from LogUI: exitApp closes windows
 * from the last one while the user agrees in closeAllowed. Only when none remain does it
 * optionally delete the settings file, close LogUI and call Startup.close. The static exitingApp
 * flag lets dispose tell a close made by exitApp from one started elsewhere.
 */
package net.java.dev.gallevel.gui;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import net.java.dev.gallevel.Labels;
import net.java.dev.gallevel.Log;
import net.java.dev.gallevel.LogUI;
import net.java.dev.gallevel.MFrame;
import net.java.dev.gallevel.Restartable;
import net.java.dev.gallevel.Settings;
import net.java.dev.gallevel.Startup;
import net.java.dev.gallevel.UIMessages;
import net.java.dev.gallevel.Util;
import net.java.dev.galrodor.FormUI;
import net.java.dev.galrodor.HVProps;
import net.java.dev.galrodor.VBox;

/*
 * Main GUI window of the application.
 */
public class BMainWindow extends MFrame implements IMainWindow
{
	private static final long serialVersionUID = -6342150019014190700L;
	
	/**
	 * Static, so it is shared by every window. It is set only while exitApp runs, so the dispose
	 * calls it makes skip the last-window check.
	 */
	protected static boolean exitingApp = false;

	protected VBox mainPanel;
	protected IMainMenu imainMenu;
	protected BMainStatusBar statusBar;
	
	protected Restartable mainRestart;

	
	/**
	 * Main GUI window of the application.
	 */
	public BMainWindow(Restartable mainRestart,Component parent)
	{
		super(LogUI.getInstance(),Settings.appName+" "+Settings.appVersion);

		this.mainRestart=mainRestart;
		mainPanel=new VBox(null);
		setContentPane(mainPanel);
		// Starts null so that, when buildWindow creates no status bar (for example, a subclass
		// overriding addStatusBar), the Ready text below is skipped.
		statusBar=null;
		
		buildWindow();

		// When LogUI counts no child windows at this point, the log window is switched to
		// programmatic close and, unless appDebug is set, hidden.
		if (LogUI.openChildWindows()==0)
		{
			LogUI.setProgrammaticClose();
			if (Settings.appDebug==false)
			{
				Log.makeInvisible();
			}
			
		}

		display(parent);
		
		if (statusBar!=null)
		{
			statusBar.setText(Labels.get("Ready"));
		}
	}

	/**
	 * Builds a window of the given class on the event dispatch thread through its public
	 * (Restartable, Component) constructor. If the class lacks that constructor or it throws, the
	 * error is logged and no window opens.
	 */
	public static void openWindow(final Class<?> clazz,final Restartable mainRestart,final Component parent)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Constructor<?> c = clazz.getConstructor(Restartable.class,Component.class);
					c.newInstance(mainRestart,parent);
				}
				catch (Exception e)
				{
					Log.logError("Failed to open window "+Settings.appName+" "+Settings.appVersion);
					Log.logError(e);
				}
				
			}
		});
	}

	
	protected void buildWindow()
	{
		Component canvas = FormUI.getCanvasLine();
		// The maximum size is set to the screen size so the canvas can grow with the window.
		canvas.setMaximumSize(HVProps.screenSize);
		mainPanel.add(canvas);
		
		addStatusBar();
		
		imainMenu = new BMainMenu(this);
		setJMenuBar((JMenuBar)imainMenu);
		
		loadWindowIcon(this,"resources/fw.png");
	}

	protected void addStatusBar()
	{
		JSeparator statusBarSep = new JSeparator();
		// The separator is held to its preferred height, so only the canvas above takes extra
		// vertical space.
		HVProps.setSize(statusBarSep,0,statusBarSep.getPreferredSize().height,false);
		HVProps.doNotGrowHeigth(statusBarSep);
		mainPanel.add(statusBarSep);
		
		statusBar=new BMainStatusBar();
		statusBar.setText(Labels.get("Loading"));
		mainPanel.add(statusBar);
	}
	
	public Restartable getMainRestart()
	{
		return mainRestart;
	}
	
	/**
	 * Reads the image through Util.getFileStream into memory and sets it as the frame icon. It
	 * logs and returns false when any step throws, and the close in finally ignores any failure.
	 */
	public static boolean loadWindowIcon(JFrame w,String path)
	{
		boolean success=true;
		InputStream iconStream = null;

		try
		{
			iconStream = Util.getFileStream(path);
			ByteArrayOutputStream iconFileBytes=new ByteArrayOutputStream();
			Util.copyStreams(iconStream,iconFileBytes);
			ImageIcon icon = new ImageIcon(iconFileBytes.toByteArray());
			w.setIconImage(icon.getImage());
		}
		catch (Exception e)
		{
			Log.logError("Failed to load main window icon: "+e);
			success=false;
		}
		finally
		{
			try { iconStream.close(); } catch (Exception e2) { }
		}
		
		return success;
	}

	
	/**
	 * Asks the user whether to exit the app (last window) or to close this window.
	 * 
	 * @return true if the user agreed
	 */
	@Override
	public boolean closeAllowed()
	{
		boolean retval;
		// The question depends on the window count. With one window left it asks about exiting,
		// titled Restart when Startup.restart is set.
		if (LogUI.openChildWindows()==1)
		{
			retval=UIMessages.askYesNo(this,
            		(Startup.restart) ? Labels.get("Restart") : Labels.get("ExitApp"),
            		(Labels.get("ReallyExitApp")));
		}
        else
        {	
        	retval=UIMessages.askYesNo(this,Labels.get("CloseWindow"),Labels.get("CloseWindow")+"?");
        }
		return retval;
	}

	
	@Override
	public void exitApp(boolean restart)
	{
		// Set first so each childWnd.dispose below goes straight to the frame's normal dispose
		// instead of re-entering exitApp.
		exitingApp=true;
		Startup.restart=restart;
		
		// Close windows from the last one while the user allows it
		int openChildWindows = LogUI.openChildWindows();
		while (openChildWindows>0)
		{
			// The window at the highest index is taken, and the cast requires each child window to
			// be a BMainWindow. Example: with three windows, the third is asked and disposed, then
			// the second; if the user declines there, one window stays open and the app keeps
			// running.
			BMainWindow childWnd=(BMainWindow)LogUI.getChildWindows().get(openChildWindows-1);
			if (!childWnd.closeAllowed())
			{
				break; // Stop closing windows and exiting the app
			}
			childWnd.dispose();
			openChildWindows=LogUI.openChildWindows();
		}
		
		// If last window closed, close LogUI, exit and restart if asked to
		if (openChildWindows==0)
		{
			if (imainMenu.isClearSettingsSelected()==true)
			{
				if (Util.deleteFile(Settings.defaultSettingsFile)==false)
				{
					Log.logError("Failed to delete settings file: "+Settings.defaultSettingsFile);
				}
				else
				{
					Log.log("Settings file deleted: "+Settings.defaultSettingsFile);
				}
				// Startup.doNotWriteSettings is set after the delete attempt, whether or not the
				// delete succeeded.
				Startup.doNotWriteSettings=true;
			}
				
			LogUI.close();
			Startup.close(getMainRestart());
		}

		exitingApp=false;
	}
	
	@Override
	public void dispose()
	{
		// Disposing the only remaining window outside exitApp turns into an exit, which asks the
		// user and shuts the app down; otherwise the frame is disposed normally.
		if (!exitingApp && LogUI.openChildWindows()==1)
		{
			exitApp(false);
		}
		else
		{
			super.dispose();
		}
	}

	
	
}
