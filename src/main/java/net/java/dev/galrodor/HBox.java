package net.java.dev.galrodor;

import javax.swing.JComponent;

/**
 * This <code>HBox</code> class lines up its components horizontally using an <code>HLayout</code>.
 * It is the horizontal counterpart of the vertical <code>VBox</code> one.
 */
public class HBox extends JComponent {
  private static final long serialVersionUID = 1L;

  /**
   * Constructs new empty <code>HBox</code> component.
   */
  public HBox() {
    super.setLayout(new HLayout());
  }

  /**
   * Constructs new empty <code>HBox</code> component with the specified elements gap
   * 
   * @param elementsGap
   *          The elements-gap value to be used in constructing the new <code>HBox</code>.
   */
  public HBox(final int elementsGap) {
    super.setLayout(new HLayout(elementsGap));
  }
}
