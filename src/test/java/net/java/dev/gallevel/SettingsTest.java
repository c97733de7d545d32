/*
 * Exercises the static Settings store with one XML file in Util.tempDir. Values are put, written,
 * cleared and read back. Font keys are applied with setDefaultFont and checked in HVProps. Window
 * bounds go through WindowDimension into Settings and onto a new frame. The store is static, so
 * values from earlier tests remain.
 */
package net.java.dev.gallevel;

import static net.java.dev.gallevel.UiDriver.*;
import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.io.File;

import javax.swing.JFrame;

import org.junit.Test;

import net.java.dev.galrodor.HVProps;

/**
 * Settings in an XML file, the default font, and window bounds kept there (WindowDimension).
 */
public class SettingsTest {

	static final String file = new File(Util.tempDir, "SettingsTest.xml").getPath();

	@Test
	public void settingsAreWrittenToAndReadBackFromAnXmlFile() {
		Settings.put("name", "value");
		Settings.put("number", 7);
		assertTrue(Settings.writeSettings(file));
		// After clearing, reading the file is the only way the values can come back.
		Settings.clearSettings();
		assertNull(Settings.get("name"));
		assertTrue(Settings.readSettings(file));
		assertEquals("value", Settings.get("name"));
		assertEquals(7, Settings.get("number"));
		// A failed read returns false and keeps the values already loaded.
		assertFalse(Settings.readSettings(file + ".missing"));
		assertEquals("value", Settings.get("name"));
	}

	@Test
	public void theStoredDefaultFontIsApplied() {
		Settings.put(Settings.defaultFontSize, 16);
		Settings.setDefaultFont();
		assertEquals(16, HVProps.getDefaultFontSize());
		Settings.put(Settings.defaultFontName, "Monospaced");
		Settings.setDefaultFont();
		assertEquals("Monospaced", HVProps.getDefaultUIFont().getFamily());
		// A newly made label picks up size 16, so the default font reaches new Swing components.
		assertEquals(16, new javax.swing.JLabel().getFont().getSize());
	}

	@Test
	public void windowBoundsAreStoredInTheSettingsFileAndAppliedAgain() {
		JFrame frame = onEdt(() -> new JFrame("bounds"));
		edt(() -> frame.setBounds(11, 22, 333, 144));
		// Stores the frame's bounds in Settings under "bounds", so they are written with the file.
		WindowDimension.setWindowDimension("bounds", frame);
		assertTrue(Settings.writeSettings(file));
		Settings.clearSettings();
		assertTrue(Settings.readSettings(file));
		JFrame next = onEdt(() -> new JFrame("bounds"));
		edt(() -> WindowDimension.applyWindowDimension("bounds", next));
		assertEquals(new Rectangle(11, 22, 333, 144), next.getBounds());
	}

	@Test
	public void withoutStoredBoundsAWindowIsCentred() {
		JFrame owner = onEdt(() -> new JFrame("owner"));
		edt(() -> owner.setVisible(true));
		setBounds(owner, new Rectangle(100, 100, 400, 400));
		JFrame frame = onEdt(() -> new JFrame("new"));
		edt(() -> frame.setSize(200, 100));
		edt(() -> WindowDimension.applyWindowDimension("new", frame, owner));
		// With no stored bounds, the frame is centred on its owner: x = 100 + (400 − 200) / 2 =
		// 200 and y = 100 + (400 − 100) / 2 = 250.
		assertEquals(new Rectangle(200, 250, 200, 100), frame.getBounds());
		edt(() -> WindowDimension.positionAtMiddleOfScreen(frame));
		// Centred across the screen width; for a 1920-wide screen, x is 860.
		assertEquals((HVProps.screenSize.width - 200) / 2, frame.getX());
	}
}
