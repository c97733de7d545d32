package net.java.dev.gallevel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Test helper: drives real windows as a user would, by pressing their buttons, and starts programs
 * in a child JVM. Its main runs MainAppExample in such a child while a driver thread plays a
 * scenario.
 */
public final class UiDriver {

	public static final long TIMEOUT = 20000;
	public static final String YES = UIManager.getString("OptionPane.yesButtonText");
	public static final String NO = UIManager.getString("OptionPane.noButtonText");

	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("Timed out waiting for " + what);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static <T> T onEdt(Callable<T> call) {
		AtomicReference<T> result = new AtomicReference<T>();
		try {
			if (SwingUtilities.isEventDispatchThread())
				return call.call();
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(call.call());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return result.get();
	}

	public static void edt(Runnable run) {
		onEdt(() -> {
			run.run();
			return null;
		});
	}

	/**
	 * Gives a window bounds that hold: without a window manager, the X server's answer to an
	 * earlier move can still arrive and undo them, so they are set again until they stay.
	 */
	public static void setBounds(Window w, Rectangle bounds) {
		waitFor("bounds " + bounds, () -> {
			edt(() -> w.setBounds(bounds));
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			return bounds.equals(onEdt(w::getBounds));
		});
	}

	/** The showing windows of a kind. */
	public static <W extends Window> List<W> windows(Class<W> kind) {
		return onEdt(() -> {
			List<W> found = new ArrayList<W>();
			for (Window w : Window.getWindows())
				if (w.isShowing() && kind.isInstance(w))
					found.add(kind.cast(w));
			return found;
		});
	}

	/** The first component in the tree below c, c included, that matches. */
	public static Component find(Component c, Predicate<Component> match) {
		if (match.test(c))
			return c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				Component found = find(child, match);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Waits for a showing button with the text in a window of the kind. */
	public static AbstractButton button(Class<? extends Window> kind, String text) {
		AtomicReference<AbstractButton> found = new AtomicReference<AbstractButton>();
		waitFor("button " + text, () -> {
			for (Window w : windows(kind)) {
				AbstractButton b = (AbstractButton) onEdt(() -> find(w, c -> c instanceof AbstractButton
						&& text.equals(((AbstractButton) c).getText()) && c.isShowing()));
				if (b != null) {
					found.set(b);
					return true;
				}
			}
			return false;
		});
		return found.get();
	}

	/** Clicks later, so a modal dialog that the click opens does not block the caller. */
	public static void press(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	public static void press(Class<? extends Window> kind, String text) {
		press(button(kind, text));
	}

	/** Answers a dialog (a message or a question) by pressing its button. */
	public static void answer(String text) {
		press(java.awt.Dialog.class, text);
	}

	/** Waits for a dialog and gives its title. */
	public static String dialogTitle() {
		waitFor("dialog", () -> !windows(java.awt.Dialog.class).isEmpty());
		return windows(java.awt.Dialog.class).get(0).getTitle();
	}

	public static JMenuItem menuItem(JFrame frame, String menu, String item) {
		return onEdt(() -> {
			for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
				JMenu m = frame.getJMenuBar().getMenu(i);
				for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++)
					if (m.getItem(j) != null && m.getItem(j).getText().equals(item))
						return m.getItem(j);
			}
			throw new AssertionError("No menu item " + menu + " > " + item);
		});
	}

	/** Starts a main class in a child JVM run from the project root, with tmpDir as its data folder. */
	public static Process startJvm(File tmpDir, String... mainAndArgs) throws Exception {
		tmpDir.mkdirs();
		List<String> command = new ArrayList<String>();
		command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		command.add("-Djava.io.tmpdir=" + tmpDir.getAbsolutePath());
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		for (String s : mainAndArgs)
			command.add(s);
		return new ProcessBuilder(command).redirectErrorStream(true)
				.redirectOutput(new File(tmpDir, "out.txt")).start();
	}

	public static String read(File file) {
		String text = Util.readFileToString(file.getAbsolutePath(), Util.utf8Encoding);
		return text == null ? "" : text;
	}

	/**
	 * Runs MainAppExample with the arguments after the scenario while a driver thread plays the
	 * scenario on its windows.
	 */
	public static void main(String[] args) throws Exception {
		String scenario = args[0];
		Thread driver = new Thread(() -> {
			if (scenario.equals("restartNoThenExit")) {
				press(JFrame.class, "Restart");
				answer(NO);
				waitFor("no dialog", () -> windows(java.awt.Dialog.class).isEmpty());
				press(JFrame.class, "Exit");
				answer(YES);
			} else if (scenario.equals("deleteSettings")) {
				press(JFrame.class, "Delete settings");
				press(JFrame.class, "Exit");
				answer(YES);
			} else if (scenario.equals("failedStart")) {
				answer("OK");
			} else if (scenario.equals("started")) {
				button(JFrame.class, "Exit");
				System.out.println("logVisible=" + onEdt(() -> LogUI.getInstance().isVisible()));
			}
		});
		driver.start();
		String[] appArgs = new String[args.length - 1];
		System.arraycopy(args, 1, appArgs, 0, appArgs.length);
		MainAppExample.main(appArgs);
	}
}
