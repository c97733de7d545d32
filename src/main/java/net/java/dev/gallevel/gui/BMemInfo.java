/*
 * A memory info window that shows free, committed and available memory from the JVM's
 * MemoryMXBean, refreshed about once a second, with a button that requests garbage collection.
 * show creates the instance on the event thread or brings an existing one to the front, and close
 * disposes it. Refresh runs as a chain: each showMemInfo schedules a single one-shot task on a
 * shared static Timer, and that task posts the next showMemInfo to the event thread. dispose sets
 * the disposed flag and cancels the timer to end the chain.
 */
package net.java.dev.gallevel.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import net.java.dev.gallevel.Labels;
import net.java.dev.gallevel.MFrame;
import net.java.dev.gallevel.ParentWindow;
import net.java.dev.gallevel.TableCellNumberRenderer;
import net.java.dev.galrodor.FormUI;
import net.java.dev.galrodor.HBox;
import net.java.dev.galrodor.HVProps;
import net.java.dev.galrodor.VBox;

public class BMemInfo extends MFrame implements ActionListener {
	private static final long serialVersionUID = 2188497805713761360L;
	public static final long updateDelay = 1000; // ms to update memory info
	/**
	 * Optional icon path; when it is null the window keeps its default icon.
	 */
	public static String windowIconFile = null;

	private JLabel memfree, memallocated, memavail;
	private JButton bfreeMem;
	private MemoryMXBean memorymbean;
	private boolean disposed = false;
	/**
	 * The window that show reuses while it is not disposed; close sets it back to null.
	 */
	private static BMemInfo instance = null;
	private static Timer secondsTimer = new Timer();
	
	/**
	 * Shows the memory info window, creating it if needed.
	 */
	public static void show(final ParentWindow parent,final Component owner)
	{
		// A disposed instance is replaced rather than shown again, since its refresh chain has
		// stopped.
		if (instance == null || instance.isDisposed() == true) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					instance = new BMemInfo(parent,owner);
				}
			});
		} else {
			instance.setVisible(true);
			instance.toFront();
		}
	}
	
	public static void close() {
		if(instance != null && instance.isDisposed() == false) {
			instance.dispose();
			instance = null;
		}
	}
	
	private boolean isDisposed() {
		return disposed;
	}
	
	private BMemInfo(ParentWindow parent,Component owner) {
		super(parent,Labels.get("MemoryInfoTitle"));
		
		VBox mainPanel = new VBox(null);
		HBox hbRow = new HBox();
		hbRow.add(FormUI.getLabel(Labels.get("FreeMemory"),0,true));
		memfree = FormUI.getLabel("",HVProps.defaultLineWidth,true);
		hbRow.add(memfree);
		mainPanel.add(hbRow);
		hbRow = new HBox();
		hbRow.add(FormUI.getLabel(Labels.get("UsedMemory"),0,true));
		memallocated = FormUI.getLabel("",HVProps.defaultLineWidth,true);
		hbRow.add(memallocated);
		mainPanel.add(hbRow);
		hbRow = new HBox();
		hbRow.add(FormUI.getLabel(Labels.get("AvailMemory"),0,true));
		memavail = FormUI.getLabel("",HVProps.defaultLineWidth,true);
		hbRow.add(memavail);
		mainPanel.add(hbRow);
		hbRow = new HBox();
		bfreeMem = FormUI.getWideButton(Labels.get("FreeMemoryNow"));
		bfreeMem.addActionListener(this);
		hbRow.add(bfreeMem);
		mainPanel.add(hbRow);
		mainPanel.add(FormUI.getCanvasLine());

		setContentPane(mainPanel);
		
		memorymbean=ManagementFactory.getMemoryMXBean();
		
		if (windowIconFile!=null)
		{
			BMainWindow.loadWindowIcon(this,windowIconFile);
		}

		display(owner);
		showMemInfo();
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == bfreeMem) {
			// System.gc only requests a collection. It is repeated four times, and the figures
			// change on the next refresh, at most a second later.
			for (int i=0; i<4; i++)
			{
				System.gc();
			}
		}
	}
	
	// Shows heap plus non-heap memory figures
	public void showMemInfo()
	{
		// This check ends the refresh chain once disposed, including a task that was already
		// queued on the event thread before dispose.
		if (disposed == false) {
			MemoryUsage heapMem = memorymbean.getHeapMemoryUsage();
			MemoryUsage nonHeapMem = memorymbean.getNonHeapMemoryUsage();
			
			// Heap and non-heap figures are summed. Example: heap committed 8,388,608 and used
			// 5,242,880 bytes, plus non-heap committed 2,097,152 and used 1,048,576, give
			// committed 10,485,760 (10,240 kB) and free 4,194,304 (4,096 kB).
			long committed = heapMem.getCommitted() + nonHeapMem.getCommitted();
			long max = heapMem.getMax() + nonHeapMem.getMax();
			long free = committed - (heapMem.getUsed() + nonHeapMem.getUsed());
					        
			// Integer division truncates each figure to whole kB.
			memfree.setText(TableCellNumberRenderer.numberFormat.format(free/1024) + " kB");
			memallocated.setText(TableCellNumberRenderer.numberFormat.format(committed/1024) + " kB");
			memavail.setText(TableCellNumberRenderer.numberFormat.format((max-committed)/1024) + " kB");
			
			// Schedules the next update on the shared timer
			secondsTimer.schedule(new memInfoUpdateTask(), updateDelay); 
		}
	}
	
	/**
	 * One-shot task that never touches Swing itself; it hands showMemInfo to the event thread,
	 * where the next task is scheduled.
	 */
	class memInfoUpdateTask extends TimerTask {
		@Override
		public void run() {
			// The labels are changed on the event thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					showMemInfo();
				}
			});
		}
	}
	
	@Override
	public void dispose()
	{
		disposed = true;
		secondsTimer.cancel();
		// A cancelled timer can't schedule again; keep a fresh one for a reopened window
		secondsTimer = new Timer();
		super.dispose();
		bfreeMem = null;
	}
}
