package net.java.dev.galrodor;

import javax.swing.JTextArea;

/**
 * The text area made by FormUI.getTextArea.
 */
public class HVTextArea extends JTextArea {
    private static final long serialVersionUID = 1L;

    public HVTextArea(String text) {
        super(text);
    }
}
