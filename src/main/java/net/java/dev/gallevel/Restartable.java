/*
 * Application that Startup.close can restart in-process with its original arguments.
 */
package net.java.dev.gallevel;

public interface Restartable {

	public void restart(String[] args);

}
