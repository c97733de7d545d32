package net.java.dev.galrodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;

/**
 * A vertical layout of all its elements, taking into account the minimum, maximum and preferred
 * dimensions of each component, as well as the container insets. <br>
 * A fixed vertical gap is placed between consecutive components. <br>
 * Components are shrunk towards their minimum height or stretched towards their maximum height
 * depending on the available room, and each one is as wide as the container allows, up to its
 * maximum width.
 */
public class VLayout implements LayoutManager2 {

    /**
     * Cached sizes; null means stale. They are cleared by invalidateLayout.
     */
    private transient Dimension dmax = null;
    private transient Dimension dmin = null;
    private transient Dimension dpref = null;
    /**
     * Side results of minimumLayoutSize and preferredLayoutSize, refreshed only when those methods
     * recompute rather than return a cached size.
     */
    private transient int varMinHeight = 0;
    private transient double staticMaxHeight = 0;

    /** The vertical gap between consecutive components. */
    public transient int vGap;

    /** The laid-out components, from top to bottom. */
    private transient ArrayList<Component> lines;

    /**
     * Default constructor using default gap.
     */
    public VLayout() {
        this(HVProps.defaultVGap);
    }

    /**
     * Constructor using a specified gap.
     * @param gap the gap
     */
    public VLayout(final int gap) {
        this.lines = new ArrayList<Component>();
        this.vGap = gap;
    }

    /**
     * From <code>LayoutManager2</code>, adds the component at the position given by an
     * <code>Integer</code> constraint, or at the end otherwise.
     * @param component the component
     * @param constraint the insertion index, if an <code>Integer</code> within range
     */
    public void addLayoutComponent(final Component component, final Object constraint) {

        if (constraint instanceof Integer) {
            Integer i = (Integer) (constraint);
            // Only an index from 0 to size - 1 inserts; negative or larger indexes append. Adding
            // the same component twice creates two entries.
            if (i > -1 && i < lines.size()) {
                lines.add(i, component);
            } else {
                lines.add(component);
            }
        } else {
            lines.add(component);
        }
    }

    /**
     * From <code>LayoutManager</code>, adds the component at the end; the name is ignored.
     * @param s Unused
     * @param component the component
     */
    public void addLayoutComponent(final String s, final Component component) {
        lines.add(component);
    }

    /**
     * {@inheritDoc}
     */
    public float getLayoutAlignmentX(final Container target) {
        boolean isLTR = target.getComponentOrientation().isLeftToRight();
        // Mirrored for right-to-left: 0.25 becomes 0.75.
        float mainAxisAlignment = 0.25f;
        if (!isLTR) {
            mainAxisAlignment = 0.75f;
        }
        return mainAxisAlignment;
    }

    /**
     * {@inheritDoc}
     */
    public float getLayoutAlignmentY(final Container target) {
        return 0.25f;
    }

    // Inner helpers
    private int gapHeight() {
        if (!lines.isEmpty()) {
            // There are n - 1 gaps between n components: three components with a gap of 5 give 10.
            return vGap * (lines.size() - 1);

        }
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    public synchronized void invalidateLayout(final Container target) {
        // invalidate caches
        dmax = null;
        dmin = null;
        dpref = null;
    }

    /**
     * {@inheritDoc}
     */
    public void removeLayoutComponent(final Component comp) {
        boolean found = false;
        int n = 0;
        // Only the first entry that is the same instance is removed; an unknown component is
        // ignored.
        while (!found && n < lines.size()) {
            found = (lines.get(n) == comp);
            n++;
        }
        if (found) {
            // n has already moved past the match, so it is stepped back.
            lines.remove(--n);
        }
    }

    /**
     * {@inheritDoc}
     */
    public Dimension minimumLayoutSize(final Container parent) {

        // Use the cached dimension if available
        if (dmin != null) {
            // A copy is returned so callers cannot alter the cache.
            return new Dimension(dmin.width, dmin.height);
        }

        int width = 0;
        int height = 0;
        varMinHeight = 0;

        synchronized (parent.getTreeLock()) {
            for (int line = 0; line < lines.size(); line++) {
                Dimension minCompDim = lines.get(line).getMinimumSize();
                Dimension prefCompDim = lines.get(line).getPreferredSize();
                height = height + minCompDim.height;
                width = Math.max(width, minCompDim.width);

                // Track the cumulate variable height
                if (prefCompDim.height > minCompDim.height) {
                    varMinHeight = varMinHeight + (prefCompDim.height - minCompDim.height);
                }
            }
        }

        // Add the gaps and the container insets
        Insets insets = parent.getInsets();
        Dimension delivered = new Dimension(width + insets.left + insets.right, height + gapHeight() + insets.top + insets.bottom);

        // cache the current state of the dimension
        dmin = new Dimension(delivered.width, delivered.height);

        return delivered;
    }

    /**
     * {@inheritDoc}
     */
    public Dimension preferredLayoutSize(final Container parent) {

        // Use the cached dimension if available
        if (dpref != null) {
            return new Dimension(dpref.width, dpref.height);
        }

        int width = 0;
        int height = 0;
        staticMaxHeight = 0;

        synchronized (parent.getTreeLock()) {
            for (int line = 0; line < lines.size(); line++) {
                Dimension prefCompDim = lines.get(line).getPreferredSize();
                Dimension maxCompDim = lines.get(line).getMaximumSize();
                height = height + prefCompDim.height;
                width = Math.max(width, prefCompDim.width);
                // Sums the preferred heights of components that cannot grow (preferred at or above
                // maximum). Once the gaps are added below, prefDim.height minus this value is the
                // total preferred height of the growable components.
                if (prefCompDim.height >= maxCompDim.height) {
                    staticMaxHeight = staticMaxHeight + prefCompDim.height;
                }

            }
        }
        staticMaxHeight = staticMaxHeight + gapHeight();
        // Add the gaps and the container insets
        Insets insets = parent.getInsets();
        Dimension delivered = new Dimension(width + insets.left + insets.right, height + gapHeight() + insets.top + insets.bottom);

        // Cache the current state of the dimension
        dpref = new Dimension(delivered.width, delivered.height);

        return delivered;
    }

    /**
     * {@inheritDoc}
     */
    public Dimension maximumLayoutSize(final Container parent) {

        // Use the cached dimension if available
        if (dmax != null) {
            return new Dimension(dmax.width, dmax.height);
        }

        int width = 0;
        int height = 0;

        synchronized (parent.getTreeLock()) {
            for (int line = 0; line < lines.size(); line++) {
                Dimension maxCompDim = lines.get(line).getMaximumSize();
                height = height + maxCompDim.height;
                width = Math.max(width, maxCompDim.width);
            }
        }

        // Add the gaps and the container insets
        Insets insets = parent.getInsets();
        Dimension delivered = new Dimension(width + insets.left + insets.right, height + gapHeight() + insets.top + insets.bottom);

        // cache the current state of the dimension
        dmax = new Dimension(delivered.width, delivered.height);

        return delivered;
    }

    /**
     * {@inheritDoc}
     */
    public void layoutContainer(final Container parent) {
        Insets parentInsets = parent.getInsets();
        int contHeight = parent.getHeight() - parentInsets.top - parentInsets.bottom;
        int runningWidth = parent.getWidth() - parentInsets.left - parentInsets.right;
        synchronized (parent.getTreeLock()) {
            // Both calls must run first, because they refresh varMinHeight and staticMaxHeight
            // when their caches are stale.
            Dimension minDim = minimumLayoutSize(parent);
            Dimension prefDim = preferredLayoutSize(parent);
            // The layout sizes include the insets, which contHeight and runningWidth leave out.
            minDim.setSize(minDim.width - parentInsets.left - parentInsets.right, minDim.height - parentInsets.top - parentInsets.bottom);
            prefDim.setSize(prefDim.width - parentInsets.left - parentInsets.right, prefDim.height - parentInsets.top - parentInsets.bottom);
            // Children are never narrower than the layout minimum width, even if the container is
            // narrower.
            int maxCompWidth = Math.max(runningWidth, minDim.width);

            // with limits on the component's resize
            boolean canFit = (contHeight <= minDim.height);

            // Shrinking applies between the minimum and preferred heights, and only when some
            // component can shrink. This also keeps the division by varMinHeight off zero.
            boolean containerDown = !canFit && contHeight < prefDim.height
                    && varMinHeight > 0;

            // Growing applies only above the preferred height, and only when some component can
            // grow.
            boolean containerUp = !canFit && !containerDown && contHeight > prefDim.height
                    && ((prefDim.height > staticMaxHeight));

            double constraintRatio = 0;
            if (containerDown) {
                // Example: contHeight 100, minimum 80, varMinHeight 40 gives 0.5. A component with
                // min 20 and pref 50 then gets 35.
                constraintRatio = ((double) (contHeight - minDim.height) / (double) varMinHeight);
            }
            if (containerUp) {
                // Example: contHeight 300, preferred 200, static 100 gives 1.0, so a growable
                // component with pref 60 gets 120. Growth is proportional to the preferred height;
                // the maximum height only decides which components are eligible.
                constraintRatio = ((double) (contHeight - prefDim.height) / (double) (prefDim.height - staticMaxHeight));
            }

            // layout the children giving a little more space
            // to the ones with stretching behavior
            double running = parentInsets.top;
            for (int line = 0; line < lines.size(); line++) {
                Component c = lines.get(line);
                Dimension minCompDim = c.getMinimumSize();
                Dimension prefCompDim = c.getPreferredSize();
                int maxPrefWidth = c.getMaximumSize().width;
                boolean fixedHeight = true; //default to be static
                // a component is resized only if it has room between its min/pref or pref/max heights
                if (!canFit) {
                    if (containerDown && (minCompDim.height < prefCompDim.height)) {
                        fixedHeight = false; //give me some flexibility
                    }
                    if (containerUp && (prefCompDim.height < c.getMaximumSize().height)) {
                        fixedHeight = false; //give me some flexibility
                    }
                }
                // At or below the minimum, every component gets its minimum height. Otherwise it
                // starts from its preferred height, which also holds when neither shrinking nor
                // growing applies.
                int myHeight = canFit ? minCompDim.height : prefCompDim.height;
                if (containerDown && !fixedHeight) {
                    // Truncating to int can leave the total a few pixels short of contHeight.
                    myHeight = (int) (minCompDim.height + (prefCompDim.height - minCompDim.height) * constraintRatio);
                }
                if (containerUp && !fixedHeight) {
                    myHeight = (int) (prefCompDim.height + (prefCompDim.height) * constraintRatio);
                }
                // The width is capped by the component's maximum width. x is always the left
                // inset, so narrower components are left-aligned whatever the orientation.
                int myWidth = (maxPrefWidth < maxCompWidth) ? maxPrefWidth : maxCompWidth;
                c.setBounds(parentInsets.left, (int) running, myWidth, myHeight);
                running = running + myHeight + vGap;
            }
        }
    }
}
