package net.java.dev.galrodor;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A button of the default button width and line height.
 */
public class HVButton extends JButton {
    private static final long serialVersionUID = 1L;

    public HVButton(String name) {
        super(name);
        HVProps.setSize(this, HVProps.defaultButtonWidth, 0, true);
    }

    public HVButton(ImageIcon icon) {
        super(icon);
        HVProps.setSize(this, HVProps.defaultButtonWidth, 0, true);
    }
}
