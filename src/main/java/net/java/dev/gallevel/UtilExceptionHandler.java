/*
 * Reports any exception a thread leaves uncaught in a logged error dialog with no parent window.
 */
package net.java.dev.gallevel;

public class UtilExceptionHandler implements Thread.UncaughtExceptionHandler
{
	
 @Override public void uncaughtException(Thread t, Throwable e) {
	 
	 UIMessages.showErrorMessage(null, Labels.get("UnexpectedError"), e);
}

}
