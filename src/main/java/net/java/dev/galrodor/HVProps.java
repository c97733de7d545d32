package net.java.dev.galrodor;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.util.Collections;

import javax.swing.Box;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.FontUIResource;

/**
 * Default sizes of the layouted components. They follow the default UI font: a 12 point font gives
 * a line height of 20 and a line width of 200.
 */
public final class HVProps {
    public static int defaultLineHeight;
    public static int defaultLineWidth;
    public static int defaultButtonWidth;
    public static int defaultVGap = 2;
    public static int defaultHGap = 4;
    /**
     * Compared by identity: it means "no border".
     */
    public static final Insets noInsets = new Insets(0, 0, 0, 0);
    public static Border defaultBorder = new EmptyBorder(4, 4, 4, 4);
    public static Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    static {
        computeSizes();
    }

    private HVProps() {
    }

    private static void computeSizes() {
        defaultLineHeight = getDefaultFontSize() + 8;
        defaultLineWidth = defaultLineHeight * 10;
        defaultButtonWidth = defaultLineHeight * 5;
    }

    public static Font getDefaultUIFont() {
        return UIManager.getFont("Label.font");
    }

    public static int getDefaultFontSize() {
        return getDefaultUIFont().getSize();
    }

    /**
     * Puts the font into every font default of the look and feel, so components made afterwards use
     * it, and recomputes the default sizes.
     */
    public static void setDefaultUIFont(Font font) {
        FontUIResource uiFont = new FontUIResource(font);
        for (Object key : Collections.list(UIManager.getDefaults().keys())) {
            if (key.toString().endsWith(".font")) {
                UIManager.put(key, uiFont);
            }
        }
        computeSizes();
    }

    public static void setDefaultUIFontSize(int size) {
        setDefaultUIFont(getDefaultUIFont().deriveFont((float) size));
    }

    /**
     * A width of 0 keeps the preferred width, a height of 0 means defaultLineHeight. Fixed keeps the
     * component at that size, otherwise it may grow in width.
     */
    public static void setSize(Component c, int width, int height, boolean fixed) {
        Dimension size = new Dimension(width == 0 ? c.getPreferredSize().width : width,
                height == 0 ? defaultLineHeight : height);
        c.setPreferredSize(size);
        c.setMinimumSize(size);
        c.setMaximumSize(fixed ? size : new Dimension(Short.MAX_VALUE, size.height));
    }

    public static void doNotGrowHeigth(Component c) {
        c.setMaximumSize(new Dimension(c.getMaximumSize().width, c.getPreferredSize().height));
    }

    public static void doNotShrinkWidth(Component c) {
        c.setMinimumSize(new Dimension(c.getPreferredSize().width, c.getMinimumSize().height));
    }

    public static Canvas getCanvasLine(boolean fixed) {
        Canvas result = new Canvas();
        setSize(result, 0, 0, fixed);
        return result;
    }

    /**
     * An empty component with the sizes of the model.
     */
    public static Component getEmptyLine(Component model) {
        return new Box.Filler(model.getMinimumSize(), model.getPreferredSize(), model.getMaximumSize());
    }

    /**
     * A scroller around the view, lines text lines high. Unless fixed, it may grow both ways.
     */
    public static JScrollPane getScroller(Component view, int width, int lines, boolean fixed) {
        JScrollPane result = new JScrollPane(view);
        setSize(result, width, lines * defaultLineHeight, fixed);
        if (!fixed) {
            result.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
        }
        return result;
    }
}
