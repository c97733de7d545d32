package net.java.dev.galrodor;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * A label in the given font, or in the default UI font when that is null.
 */
public class HVLabel extends JLabel {
    private static final long serialVersionUID = 1L;

    public HVLabel(String text, Font font) {
        super(text);
        setFont(font == null ? HVProps.getDefaultUIFont() : font);
    }
}
