package net.java.dev.galrodor;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.Scrollable;
import javax.swing.border.EmptyBorder;

/**
 * This <code>VBox</code> class stacks its components vertically using a <code>VLayout</code>. It is
 * the vertical counterpart of the horizontal <code>HBox</code> one. <br>
 * <br>
 * An optional gap between the elements and optional insets (applied as an empty border) can be
 * given at construction time. <br>
 * <br>
 * If a parent scrollpane is being used, the <code>VBox</code> tracks the viewport size as long as
 * the viewport is larger than its minimum size, thanks to the <code>Scrollable</code>
 * implementation.<br>
 * <br>
 * Applying a left-to-right or right-to-left orientation changes the orientation of this box and
 * flips the orientation of each of its children.
 */
public class VBox extends JComponent implements Scrollable {
  private static final long serialVersionUID = 1L;

  /**
   * Constructs new empty <code>VBox</code> component.
   */
  public VBox() {
    // Installs a VLayout with the default gap; no border is set by this constructor.
    super.setLayout(new VLayout());
  }

  /**
   * Constructs new empty <code>VBox</code> component with the specified elements gap
   * 
   * @param elementsGap
   *          The elements-gap value to be used in constructing the new <code>VBox</code>.
   */
  public VBox(final int elementsGap) {
    // HVProps.noInsets is the marker that tells the two-argument constructor to leave the border
    // unset.
    this(elementsGap, HVProps.noInsets);
  }

  /**
   * Constructs new empty <code>VBox</code> component with the specified insets
   * 
   * @param insets
   *          The insets value to be used in constructing the new <code>VBox</code>.
   */
  public VBox(final Insets insets) {
    this(HVProps.defaultVGap, insets);
  }

  /**
   * Constructs new empty <code>VBox</code> component with the specified elements gap and insets
   * 
   * @param elementsGap
   *          The elements-gap value to be used in constructing the new <code>VBox</code>.
   * @param insets
   *          The insets value to be used in constructing the new <code>VBox</code>.
   */
  public VBox(final int elementsGap, final Insets insets) {
    super.setLayout(new VLayout(elementsGap));
    // A null insets argument selects the shared default border rather than leaving the box
    // borderless.
    if (insets == null) {
      setBorder(HVProps.defaultBorder);
    } else if (insets != HVProps.noInsets) {
      setBorder(new EmptyBorder(insets));
    }
  }

  /**
   * {@inheritDoc}
   */
  public void applyComponentOrientation(final ComponentOrientation orientation) {
    if (orientation == null) {
      throw new NullPointerException();
    }

    // Orientations that are neither left-to-right nor right-to-left take the standard recursive
    // behaviour instead of the flipping below.
    if (orientation != ComponentOrientation.LEFT_TO_RIGHT && orientation != ComponentOrientation.RIGHT_TO_LEFT) {
      super.applyComponentOrientation(orientation);
      return;
    }

    boolean isLTR = getComponentOrientation().isLeftToRight();
    // When the horizontal direction is unchanged, neither the box nor its children are touched.
    if (orientation.isLeftToRight() == isLTR) {
      return;
    }
    setComponentOrientation(orientation);
    for (int i = 0; i < getComponentCount(); i++) {
      Component c = getComponent(i);
      // The child's direction is read once, before any change. A child that differs from the new
      // direction receives it; one that already matches receives the opposite. Either way, each
      // child's direction is reversed.
      boolean isChildLTR = c.getComponentOrientation().isLeftToRight();
      if (isChildLTR != orientation.isLeftToRight()) {
        c.applyComponentOrientation(orientation);
      }
      if (isChildLTR == orientation.isLeftToRight()) {
        if (orientation.isLeftToRight()) {
          c.applyComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        } else {
          c.applyComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        }
      }
    }

  }

  /**
   * {@inheritDoc}
   */
  public Dimension getPreferredScrollableViewportSize() {
    return getPreferredSize();
  }

  /**
   * {@inheritDoc}
   */
  public int getScrollableUnitIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
    // The step is a fixed height, ignoring the visible rectangle, the scroll axis and the
    // direction.
    return HVProps.defaultLineHeight - 4;
  }

  /**
   * {@inheritDoc}
   */
  public int getScrollableBlockIncrement(final Rectangle visibleRect, final int orientation,
      final int direction) {
    return HVProps.defaultLineHeight - 4;
  }

  /**
   * {@inheritDoc}
   */
  public boolean getScrollableTracksViewportWidth() {
    // Expects a parent to be present. The box follows the viewport width only while the viewport
    // is wider than the minimum width; at or below it, the scrollpane scrolls.
    if (getParent().getWidth() > getMinimumSize().width) {
      return true;
    }
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public boolean getScrollableTracksViewportHeight() {
    if (getParent().getHeight() > getMinimumSize().height) {
      return true;
    }
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public Component add(final Component c, final int index) {
    // Boxing the index turns it into the VLayout constraint, which controls only the layout order.
    // The container itself appends the child.
    super.add(c, Integer.valueOf(index));
    return c;
  }

}
