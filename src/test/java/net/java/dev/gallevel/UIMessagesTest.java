/*
 * Calls the dialogs on a pool thread through CompletableFuture, so this thread stays free to press
 * the answer button. It then reads the result or waits for the call to return.
 */
package net.java.dev.gallevel;

import static net.java.dev.gallevel.UiDriver.*;
import static org.junit.Assert.*;

import java.util.concurrent.CompletableFuture;

import org.junit.Test;

/**
 * The standard dialogs, answered by pressing their buttons.
 */
public class UIMessagesTest {

	@Test
	public void askYesNoIsTrueOnlyForYes() throws Exception {
		CompletableFuture<Boolean> yes = CompletableFuture.supplyAsync(() -> UIMessages.askYesNo(null, null, "Sure?"));
		answer(YES);
		assertTrue(yes.get());
		CompletableFuture<Boolean> no = CompletableFuture.supplyAsync(() -> UIMessages.askYesNo(null, "Title", "Sure?"));
		answer(NO);
		assertFalse(no.get());
	}

	@Test
	public void anErrorMessageIsLoggedWithItsTitleAndShown() throws Exception {
		CompletableFuture<Void> shown = CompletableFuture.runAsync(() -> UIMessages.showErrorMessage(null, "Oops", "It broke"));
		assertEquals("Oops", dialogTitle());
		answer("OK");
		shown.get();
		// The error also reaches the log window as "ERROR: " + title, a newline, then the message.
		waitFor("logged", () -> onEdt(() -> LogUI.getTextArea().getText()).contains("ERROR: Oops" + Util.newline + "It broke"));
	}
}
