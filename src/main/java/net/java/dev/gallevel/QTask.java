/*
 * Runnable task tagged with a batch id fixed at construction.
 */
package net.java.dev.gallevel;

public abstract class QTask implements Runnable {
	
	protected final String batchId;
	
	public QTask(String batchId) {
		this.batchId = batchId;
	}
	
	public String getBatchId() {
		return batchId;
	}
	
}
