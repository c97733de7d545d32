package net.java.dev.galrodor;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TableModelListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeSelectionModel;

/**
 * Quickly creates layouted components with default sizes
 */
public final class FormUI {
    /**
     * Default size for file chooser dialogs.
     */
    public static Dimension fileChooseDialogSize = new Dimension(450, 350);
    /**
     * Enclosing instance needed because MessageAreaWrapLinesListener is an inner, non-static class
     * created through thisInstance.new.
     */
    private static FormUI thisInstance=new FormUI();

    /**
     * No instances from outside; all factory methods are static.
     */
    private FormUI() {
    }

    /**
     * Creates a line of full width with default height for spacing.
     * @return - a Canvas containing nothing.
     */
    public static Canvas getCanvasLine() {
        Canvas result = new Canvas();
        HVProps.setSize(result, 0, 0, true);
        return result;
    }

    /**
     * Creates a line of given width with default height for spacing.
     * @param width - width of the line
     * @return - a Canvas containing nothing.
     */
    public static Canvas getCanvasLine(int width) {
        Canvas result = new Canvas();
        HVProps.setSize(result, width, 0, true);
        return result;
    }

    /**
     * Creates label with given text and width having default height or with preferred width for given text (in case of 0)
     * @param text          The text to show
     * @param width If 0, uses HVProps.defaultLineWidth or more (if text is too big)
     * @return The label with specified text and width
     */
    public static JLabel getLabel(String text, int width) {
        return getLabel(text, width, false);
    }

    /**
     * Creates label with given text and width having default height or with preferred width for given text (in case of 0)
     * @param text          The text to show
     * @param width If 0, uses HVProps.defaultLineWidth or more (if text is too big)
     * @param rtl           Right to left
     * @return The label with specified text and width
     */
    public static JLabel getLabel(String text, int width, boolean rtl) {
        return getLabel(text, width, rtl, false);
    }

    /**
     * Creates label with given text and width having default height
     * @param text          The text to show
     * @param width         If 0, uses HVProps.defaultLineWidth
     * @param rtl           Right to left
     * @param noColumnsOnly Has zeros on other measurements
     * @return The label with specified text and width
     */
    public static JLabel getLabel(String text, int width, boolean rtl, boolean noColumnsOnly) {
        return getLabel(text, width, rtl, noColumnsOnly, null);
    }

    /**
     * Creates label with given text and width having default height
     * @param text          text of label
     * @param width         If 0, use HVProps.defaultLineWidth
     * @param rtl           Right to left
     * @param noColumnsOnly Has zeros on other measurements
     * @param font          The font it use
     * @return The label with specified text and width
     */
    public static JLabel getLabel(String text, int width, boolean rtl, boolean noColumnsOnly, Font font) {
        JLabel result = new HVLabel(text, font);

        // An explicit width equal to defaultLineWidth is treated like 0, so it also widens for
        // long text. For example, a default of 200 and text measuring 260 pixels in the label's
        // font gives 260. Any other width is used as given, even if the text is cut off.
        if (width == 0 || width == HVProps.defaultLineWidth) {
            //widen the default line width if the text does not fit in it
            width = Math.max(HVProps.defaultLineWidth, result.getFontMetrics(result.getFont()).stringWidth(text));
        }

        HVProps.setSize(result, width, HVProps.defaultLineHeight, noColumnsOnly);

        // Like in the demo, this reverses the current orientation instead of forcing
        // right-to-left.
        if (rtl) {
            if (result.getComponentOrientation().isLeftToRight()) {
                result.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
            } else {
                result.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
            }
        }
        return result;
    }

    /**
     * Creates button with given name having default size
     * @param name the name
     * @return The button with specified name and default size
     */
    public static JButton getButton(String name) {
        return new HVButton(name);
    }

    /**
     * Creates button with given name and action listener
     * @param al            The action listener to assign
     * @param name          The name of the button
     * @return The button with specified name
     */
    public static JButton getButton(ActionListener al, String name) {
        JButton result = getButton(name);
        // The action command is the button text, so one listener can tell the buttons apart by
        // name.
        result.setActionCommand(name);
        result.addActionListener(al);
        return result;
    }

    /**
     * Creates button with given icon and action listener
     * @param al            The action listener to assign
     * @param imageIcon     The imageIcon to be used as label
     * @return The button with specified icon
     */
    public static JButton getIconButton(ActionListener al, ImageIcon imageIcon) {
        JButton result = new HVButton(imageIcon);
        result.addActionListener(al);
        return result;
    }

    /**
     * Scales to a square of one line height on each side, so the icon's aspect ratio is not kept.
     */
    public static ImageIcon getScaledIcon(ImageIcon icon) {
        Image scaledInstance = icon.getImage().getScaledInstance(HVProps.defaultLineHeight, HVProps.defaultLineHeight, Image.SCALE_SMOOTH);
        return new ImageIcon(scaledInstance);
    }

    /**
     * Creates button with given name and a width of two default line heights
     * @param name the name
     * @return The button with specified name
     */
    public static JButton getSmallButton(String name) {
        final HVButton result = new HVButton(name);
        HVProps.setSize(result, HVProps.defaultLineHeight * 2, 0, true);
        return result;
    }

    /**
     * Creates button with given name and double default button width
     * @param name the name
     * @return The button with specified name
     */
    public static JButton getWideButton(String name) {
        final HVButton result = new HVButton(name);
        HVProps.setSize(result, HVProps.defaultButtonWidth * 2, 0, true);
        return result;
    }

    /**
     * Creates check box with given name and width  having default height
     * @param al            The action listener to assign
     * @param name          The name of the check box
     * @param width         If 0, use HVProps.defaultLineWidth
     * @return check box with specified name
     */
    public static JCheckBox getCheckBox(ActionListener al, String name, int width) {
        JCheckBox result = getCheckBox(name, width);
        result.setActionCommand(name);
        result.addActionListener(al);
        return result;
    }

    /**
     * Creates check box with given name and width  having default height
     * @param name   The name
     * @param width  If 0, use HVProps.defaultLineWidth
     * @return check box with specified name
     */
    public static JCheckBox getCheckBox(String name, int width) {
        // The tooltip shows the full text only when it is wider than the check box. Otherwise null
        // is returned and no tooltip appears.
        final JCheckBox result = new JCheckBox(name) {
            /**
             * Tooltip that shows only if text too long
             * @param event - e
             * @return - string or null
             */
            public String getToolTipText(final MouseEvent event) {
                final FontMetrics fontMetrics = getFontMetrics(getFont());
                final String s = getText();
                int textWidth = fontMetrics.stringWidth(s);
                // Compares against the whole component width, which includes the box itself.
                if (textWidth > getSize().width) {
                    return s;
                } else {
                    return null; //do not show one
                }
            }
        };
        // A non-null tooltip registers the component with the tooltip manager, which is what makes
        // the overridden getToolTipText(MouseEvent) get called at all. The blank text itself is
        // never shown.
        result.setToolTipText(" ");
        result.setRequestFocusEnabled(true);
        if (width == 0) {
            width = HVProps.defaultLineWidth;
        }
        // Four pixels below the line height, the same as the table and tree rows below.
        HVProps.setSize(result, width, HVProps.defaultLineHeight - 4, false);
        return result;
    }

    /**
     * Listener for HVTextArea which wraps or unwraps lines upon a left mouse button click
     */
    public class MessageAreaWrapLinesListener implements MouseListener {
        public void mouseClicked(final MouseEvent e) {
            //if left button clicked, wrap or unwrap lines
            final boolean leftClick = e.getButton() == MouseEvent.BUTTON1;
            if (leftClick) {
                //assume that the message area is source
                if (e.getSource() instanceof JTextArea) {
                    JTextArea messageArea = (JTextArea) e.getSource();
                    messageArea.setLineWrap(!messageArea.getLineWrap());
                }
            }
        }

        public void mousePressed(final MouseEvent e) {
        }

        public void mouseReleased(final MouseEvent e) {
        }

        public void mouseEntered(final MouseEvent e) {
        }

        public void mouseExited(final MouseEvent e) {
        }
    }

    /**
     * Creates message area non-editable, with non-wrapped text
     * @param message     The text to put there
     * @param monospaced If true, use monospaced font
     * @return message area non-editable, with non-wrapped text
     */
    public static HVTextArea getTextArea(String message, boolean monospaced) {
        if(monospaced) {
            return getTextArea(message, new Font("Monospaced", Font.PLAIN, HVProps.getDefaultFontSize()));
        } else {
            return getTextArea(message, null);
        }
    }

    /**
     * Creates message area non-editable, with non-wrapped text
     * @param message     The text to put there
     * @param font        Font to use
     * @return message area non-editable, with non-wrapped text
     */
    public static HVTextArea getTextArea(String message, Font font) {
        final HVTextArea result = new HVTextArea(message);
        result.setEditable(false);
        result.setLineWrap(false);
        // Word-boundary wrapping takes effect only once the listener turns line wrap on.
        result.setWrapStyleWord(true);
        // Each area gets its own listener instance, all tied to the single enclosing instance.
        result.addMouseListener(thisInstance.new MessageAreaWrapLinesListener());

        if (font == null) {
            font = HVProps.getDefaultUIFont();
        }
        result.setFont(font);
        // Decided by font name. Non-monospaced areas become transparent and show the whole message
        // as a tooltip. Monospaced ones stay opaque and get no tooltip.
        if(!font.getName().equals("Monospaced")) {
            result.setOpaque(false);
            result.setToolTipText(message);
        }
        return result;
    }

    /**
     * Creates text field with given name and width  having default height
     * @param al            action listener
     * @param command       The command name
     * @param value         The value to show in text field
     * @param width         If 0, uses HVProps.defaultLineWidth
     * @return text field having given name and width  having default height and assigned listener
     */
    public static JTextField getTextField(ActionListener al, String command, String value, int width) {
        JTextField result = getTextField(value, width);
        result.setActionCommand(command);
        result.addActionListener(al);
        return result;
    }

    /**
     * Creates text field with given name and width  having default height
     * @param value         The value to show in text field
     * @param width         If 0, uses HVProps.defaultLineWidth
     * @return text field having given name and width  having default height
     */
    public static JTextField getTextField(String value, int width) {
        final JTextField result = new JTextField(value);
        result.setRequestFocusEnabled(true);
        if (width == 0) {
            width = HVProps.defaultLineWidth;
        }
        HVProps.setSize(result, width, HVProps.defaultLineHeight, false);
        return result;
    }

    /**
     * Creates password field with given name and width  having default height
     * @param al            action listener
     * @param command       The command name
     * @param value         The value to show in text field
     * @param width         If 0, uses HVProps.defaultButtonWidth
     * @return the password field
     */
    public static JPasswordField getPasswordField(ActionListener al, String command, String value, int width) {
        JPasswordField result = getPasswordField(value, width);
        result.setActionCommand(command);
        result.addActionListener(al);
        return result;
    }

    /**
     * Creates password field with given name and width  having default height
     * @param value         The value to show in text field
     * @param width         If 0, uses HVProps.defaultButtonWidth
     * @return the password field
     */
    public static JPasswordField getPasswordField(String value, int width) {
        final JPasswordField result = new JPasswordField(value);
        result.setRequestFocusEnabled(true);
        // Unlike text fields, password fields default to the button width rather than the line
        // width.
        if (width == 0) {
            width = HVProps.defaultButtonWidth;
        }
        HVProps.setSize(result, width, HVProps.defaultLineHeight, false);
        return result;
    }

    /**
     * Wraps the given list into a scroller of the given size
     * @param list The list componet
     * @param width             The width
     * @param height            The height
     * @return the scroller of list
     */
    public static Component getList(JList list, int width, int height) {
        return HVProps.getScroller(list, width, height, false);
    }

    /**
     * Sets up the given table and wraps it into a scroller
     * @param table The table component
     * @param width             The width
     * @param height            The height
     * @param model             The table model listener
     * @return the scroller of table
     */
    public static JScrollPane getTable(JTable table, int width, int height, TableModelListener model) {
        // The default header is replaced with an HVTableHeader on the same column model.
        table.setTableHeader(new HVTableHeader(table.getColumnModel()));
        table.setRowHeight(HVProps.defaultLineHeight - 4);
        // Columns keep their own widths instead of being squeezed to the view, so a horizontal
        // scroll bar can appear.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The listener is attached to the model set at this point. A model set later does not get
        // it.
        table.getModel().addTableModelListener(model);
        return HVProps.getScroller(table, width, height, false);
    }

    /**
     * Sets up the given tree and wraps it into a scroller
     * @param tree The tree component
     * @param width             The width
     * @param height            The height
     * @param tsl               The selection listener
     * @return the scroller of tree
     */

    public static JScrollPane getTree(JTree tree, int width, int height, TreeSelectionListener tsl) {
        tree.setShowsRootHandles(true);
        // Only one node can be selected at a time, so the listener sees single-path selections.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setRowHeight(HVProps.defaultLineHeight - 4);
        tree.addTreeSelectionListener(tsl);
        return HVProps.getScroller(tree, width, height, false);
    }
}
