/*
 * Builds a demo address-book window with a scrollable name list on the left and, on the right, a
 * vertical stack of labelled text rows, a spacer line and a centred row of buttons, arranged with
 * HLayout and VLayout containers. The constructor assembles everything from small factory helpers:
 * each one creates a box or a component, sizes it through HVProps and lowers its minimum width. A
 * one-field row gets an empty filler built from its first half in place of the missing second
 * pair. main sets the look and feel and then creates the frame on the event dispatch thread.
 */
package net.java.dev.galrodor;

import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class AddressBookDemo extends JFrame {
    /**
     * Entries of the list model; the last one is selected and scrolled to at start, matching the
     * sample details shown beside it.
     */
    public static final String[] names=
        {"Bunny, Bugs", "Cat, Sylvester", "Coyote, Wile", "Devil, Tasmanian", "Duck, Daffy", "Fudd, Elmer", "Le Pew, Pepé", "Martian, Marvin"};
    /**
     * Read only in main, where true switches to the platform look and feel before any component is
     * built.
     */
    public static final boolean useSystemFont=true;
    public static final String fontName = "Arial";
    public static final int fontStyle = Font.PLAIN;
    public static final int fontSize = 20;

    public AddressBookDemo(String name) {
        super(name);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        final Container content=getContentPane();
        content.setLayout(new HLayout());

        final JList list = new JList(names);
        JScrollPane listScroller=HVProps.getScroller(list, HVProps.defaultLineHeight*6, names.length, false);
        content.add(listScroller);

        // The vertical bar is forced on, so the list's width does not change when a scroll bar
        // appears or disappears.
        listScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        HVProps.doNotShrinkWidth(listScroller);
        // Selecting the last index and then calling ensureIndexIsVisible scrolls the list so that
        // "Martian, Marvin" is in view when the frame opens.
        list.setSelectedIndex(names.length-1);
        list.ensureIndexIsVisible(names.length-1);

        Container detailsContainer=getVBox();
        content.add(detailsContainer);

        // Every value shown is fixed sample text; nothing here is tied to the list selection.
        detailsContainer.add(getTextLine("Last name", "Martian",  "First name", "Marvin"));
        detailsContainer.add(getTextLine("Phone", "+MARS-020-1010101", "Email", "masterblaster@redrock.example"));
        detailsContainer.add(getTextLine("Address 1", "Dust Drive", null, null));
        detailsContainer.add(getStreetNumber());
        detailsContainer.add(getTextLine("Address 2", "", null, null));
        detailsContainer.add(getTextLine("City", "Red Rock", null, null));
        detailsContainer.add(getTextLine("State", "Looney", "Postal Code", "ZZY BRBR"));
        detailsContainer.add(getTextLine("Country", "Looney Land", null, null));

        detailsContainer.add(HVProps.getCanvasLine(false));

        Container buttonsContainer=getHBoxCentered();
        detailsContainer.add(buttonsContainer);
        // The second argument is added to the button's font size, so Delete and Save get +4, Edit
        // +8, and New and Cancel keep the default font.
        buttonsContainer.add(getButton("New", 0));
        buttonsContainer.add(getButton("Delete", 4));
        buttonsContainer.add(getButton("Edit", 8));
        buttonsContainer.add(getButton("Save", 4));
        buttonsContainer.add(getButton("Cancel", 0));

        pack();
    }

    private Container getHBox() {
        Container result=new Container();
        result.setLayout(new HLayout());
        return result;
    }

    private Container getHBoxCentered() {
        Container result=new Container();
        result.setLayout(new HLayout(false, true));
        return result;
    }

    private Container getVBox() {
        Container result=new Container();
        result.setLayout(new VLayout());
        return result;
    }

    private Container getTextLine(String label, String text) {
        Container line=getHBox();
        line.add(getLabel(label, true));
        line.add(getTextField(text));
        return line;
    }

    /**
     * Joins two label/field pairs side by side; if label2 is null, text2 is ignored and the second
     * half is an empty filler.
     */
    private Container getTextLine(String label, String text, String label2, String text2) {
        Container line=getHBox();

        Container textLine1=getTextLine(label, text);
        line.add(textLine1);

        if(label2==null) {
            line.add(HVProps.getEmptyLine(textLine1)); //for spacing even if nothing is there
        } else {
            line.add(getTextLine(label2, text2));
        }

        return line;
    }

    /**
     * Passing true runs the label through applyOrientation; both callers in this class pass true.
     */
    private JLabel getLabel(String label, boolean rtl) {
        final JLabel labelObj=new JLabel(label);
        applyOrientation(labelObj, rtl);
        HVProps.setSize(labelObj, 0, 0, true); //do not let to assume default height
        setMinimumWidth(labelObj);
        return labelObj;
    }

    private JTextField getTextField(String text) {
        final JTextField textField=new JTextField(text);
        HVProps.setSize(textField, HVProps.defaultLineWidth, 0, false);
        setMinimumWidth(textField);
        return textField;
    }

    private JButton getButton(String label, int sizeAdd) {
        final JButton button=new JButton(label);

        // With sizeAdd 0 the default font is kept; otherwise a new font of the same name and style
        // is built, e.g. size 12 with sizeAdd 8 becomes 20.
        if(sizeAdd!=0) {
            final Font oldFont=button.getFont();
            button.setFont(new Font(oldFont.getName(), oldFont.getStyle(), oldFont.getSize()+sizeAdd));
        }

        HVProps.setSize(button, 0, 0, true); //do not let to assume default height

        setMinimumWidth(button);

        return button;
    }

    private int getMinimumWidth() {
        // Half the default button width, used as the minimum width of every label, text field and
        // button made here.
        return HVProps.defaultButtonWidth / 2;
    }

    private void setMinimumWidth(JComponent comp) {
        // Only the width changes; the component's current minimum height is reused.
        comp.setMinimumSize(new Dimension(getMinimumWidth(), comp.getMinimumSize().height));
    }

    private int getSmallWidth() {
        // Two default line heights, the preferred width for the house-number label and field.
        return HVProps.defaultLineHeight*2;
    }

    /**
     * Inverts the current orientation rather than forcing right-to-left: a left-to-right component
     * becomes right-to-left and vice versa, and rtl false leaves it unchanged.
     */
    private void applyOrientation(JComponent comp, boolean rtl) {
        if(rtl) {
            if(comp.getComponentOrientation().isLeftToRight()) {
                comp.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
            } else {
                comp.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
            }
        }
    }

    private Container getStreetNumber() {
        JLabel streetLabel=getLabel("Street", true);
        JTextField streetTextField=getTextField("Dust Drive");
        JLabel houseNumberLabel=getLabel("House#", true);
        JTextField houseNumberTextField=getTextField("42");

        Container result=getHBox();
        result.add(streetLabel);
        result.add(streetTextField);
        result.add(houseNumberLabel);
        result.add(houseNumberTextField);
        // These two may shrink to zero width but prefer the small width.
        setSmallToNullWidth(houseNumberLabel);
        setSmallToNullWidth(houseNumberTextField);
        //narrow the street field so that it and the two small house number components together take one default line width
        streetTextField.setPreferredSize(new Dimension(HVProps.defaultLineWidth-2*getSmallWidth(), streetTextField.getPreferredSize().height));
        Container line=getHBox();
        line.add(result);
        line.add(HVProps.getEmptyLine(result)); //for spacing even if nothing is there
        return line;
    }

    private void setSmallToNullWidth(JComponent comp) {
        comp.setMinimumSize(new Dimension(0, comp.getMinimumSize().height));
        // Uses the minimum height just kept on the line above, so the component's height is
        // unchanged.
        comp.setPreferredSize(new Dimension(getSmallWidth(), comp.getMinimumSize().height));
    }

    public static void main(String arg[]) {
        // Any failure to set the system look and feel is swallowed, leaving the default look and
        // feel in place.
        try {
            if(useSystemFont) {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
        } catch (Exception e) {
        }
        // The frame is built and shown on the event dispatch thread rather than the main thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                AddressBookDemo frame = new AddressBookDemo("Address Book Demo");
                frame.setVisible(true);
            }
        });
    }
}
