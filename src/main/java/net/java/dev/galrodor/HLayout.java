package net.java.dev.galrodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * A horizontal layout of all its elements, the horizontal counterpart of <code>VLayout</code>. <br>
 * A fixed horizontal gap is placed between consecutive components. <br>
 * Components are shrunk towards their minimum width or, unless the layout is built not to stretch,
 * stretched beyond their preferred width when their maximum width allows. Each one is as high as
 * the container allows, up to its maximum height. A right-to-left container is laid out from the
 * right. A centered layout that does not stretch centres its components in the row.
 */
public class HLayout implements LayoutManager2 {

    /** The horizontal gap between consecutive components. */
    public int hGap;

    private final boolean stretch;
    private final boolean centered;

    /**
     * Default constructor using default gap.
     */
    public HLayout() {
        this(HVProps.defaultHGap);
    }

    /**
     * Constructor using a specified gap.
     * @param gap the gap
     */
    public HLayout(final int gap) {
        this(gap, true, false);
    }

    /**
     * @param stretch false keeps the components at most at their preferred widths
     * @param centered true centres the components when the row has room left
     */
    public HLayout(final boolean stretch, final boolean centered) {
        this(HVProps.defaultHGap, stretch, centered);
    }

    private HLayout(final int gap, final boolean stretch, final boolean centered) {
        this.hGap = gap;
        this.stretch = stretch;
        this.centered = centered;
    }

    public void addLayoutComponent(final Component component, final Object constraint) {
    }

    public void addLayoutComponent(final String s, final Component component) {
    }

    public void removeLayoutComponent(final Component comp) {
    }

    public float getLayoutAlignmentX(final Container target) {
        return 0.25f;
    }

    public float getLayoutAlignmentY(final Container target) {
        return 0.25f;
    }

    public void invalidateLayout(final Container target) {
    }

    /**
     * Widths are summed with the gaps between them, heights take the largest.
     * @param kind 0 minimum, 1 preferred, 2 maximum
     */
    private Dimension layoutSize(final Container parent, final int kind) {
        int width = 0;
        int height = 0;
        synchronized (parent.getTreeLock()) {
            Component[] components = parent.getComponents();
            for (Component c : components) {
                Dimension d = kind == 0 ? c.getMinimumSize() : kind == 1 ? c.getPreferredSize() : c.getMaximumSize();
                width = width + d.width;
                height = Math.max(height, d.height);
            }
            if (components.length > 1) {
                width = width + hGap * (components.length - 1);
            }
        }
        Insets insets = parent.getInsets();
        return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
    }

    public Dimension minimumLayoutSize(final Container parent) {
        return layoutSize(parent, 0);
    }

    public Dimension preferredLayoutSize(final Container parent) {
        return layoutSize(parent, 1);
    }

    /**
     * A centered layout takes any width, to centre its components in it.
     */
    public Dimension maximumLayoutSize(final Container parent) {
        Dimension max = layoutSize(parent, 2);
        if (centered) {
            max.width = Short.MAX_VALUE;
        }
        return max;
    }

    public void layoutContainer(final Container parent) {
        Insets parentInsets = parent.getInsets();
        int contWidth = parent.getWidth() - parentInsets.left - parentInsets.right;
        int contHeight = parent.getHeight() - parentInsets.top - parentInsets.bottom;
        boolean isLTR = parent.getComponentOrientation().isLeftToRight();
        synchronized (parent.getTreeLock()) {
            Component[] components = parent.getComponents();
            Dimension minDim = minimumLayoutSize(parent);
            int minWidth = minDim.width - parentInsets.left - parentInsets.right;
            int prefWidth = preferredLayoutSize(parent).width - parentInsets.left - parentInsets.right;
            int maxCompHeight = Math.max(contHeight, minDim.height - parentInsets.top - parentInsets.bottom);
            // The room between the minimum and preferred widths, and the preferred width of the
            // components that cannot grow, gaps included.
            int varMinWidth = 0;
            int staticMaxWidth = prefWidth;
            for (Component c : components) {
                varMinWidth = varMinWidth + Math.max(0, c.getPreferredSize().width - c.getMinimumSize().width);
                if (c.getPreferredSize().width < c.getMaximumSize().width) {
                    staticMaxWidth = staticMaxWidth - c.getPreferredSize().width;
                }
            }

            boolean canFit = (contWidth <= minWidth);
            boolean containerDown = !canFit && contWidth < prefWidth && varMinWidth > 0;
            boolean containerUp = stretch && !canFit && !containerDown && contWidth > prefWidth
                    && prefWidth > staticMaxWidth;
            double constraintRatio = 0;
            if (containerDown) {
                constraintRatio = (double) (contWidth - minWidth) / (double) varMinWidth;
            }
            if (containerUp) {
                // Growth is proportional to the preferred width, as in VLayout.
                constraintRatio = (double) (contWidth - prefWidth) / (double) (prefWidth - staticMaxWidth);
            }

            double running = 0;
            if (centered && contWidth > prefWidth && !containerUp) {
                running = (contWidth - prefWidth) / 2;
            }
            for (Component c : components) {
                Dimension minCompDim = c.getMinimumSize();
                Dimension prefCompDim = c.getPreferredSize();
                int myWidth = canFit ? minCompDim.width : prefCompDim.width;
                if (containerDown && minCompDim.width < prefCompDim.width) {
                    myWidth = (int) (minCompDim.width + (prefCompDim.width - minCompDim.width) * constraintRatio);
                }
                if (containerUp && prefCompDim.width < c.getMaximumSize().width) {
                    myWidth = (int) (prefCompDim.width + prefCompDim.width * constraintRatio);
                }
                int maxPrefHeight = c.getMaximumSize().height;
                int myHeight = (maxPrefHeight < maxCompHeight) ? maxPrefHeight : maxCompHeight;
                int x = isLTR ? parentInsets.left + (int) running
                        : parent.getWidth() - parentInsets.right - (int) running - myWidth;
                c.setBounds(x, parentInsets.top, myWidth, myHeight);
                running = running + myWidth + hGap;
            }
        }
    }
}
