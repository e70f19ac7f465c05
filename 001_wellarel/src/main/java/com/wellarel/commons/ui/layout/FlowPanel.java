/*
 * A panel using FlowLayout whose preferred height follows the rows that wrapping actually produces
 * at the current width. The varargs constructor passes its arguments through CtorHelper, which
 * reads optional leading settings and treats everything after them as components. When an ancestor
 * is resized, a later revalidate makes Swing ask for the preferred size again, and then
 * getPreferredSize lays out at the present width and measures the lowest child.
 */
package com.wellarel.commons.ui.layout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;
import java.util.Arrays;

import javax.swing.SwingUtilities;

public class FlowPanel extends JInsetPanel {

    boolean avoidWrap;

    /**
     * For example (FlowLayout.CENTER, 4, 2, label) yields alignment CENTER, hgap 4, vgap 2 and one
     * component; if the first argument is not an Integer, every argument is a component.
     */
    public FlowPanel(Object... args) {
        this(new CtorHelper(args));
    }

    private static class CtorHelper {
        int alignment = FlowLayout.LEFT;
        int hgap = 0, vgap = 0;
        boolean avoidWrap = false;
        Object[] components = new Object[0];

        CtorHelper(Object[] args) {
            int i = 0;
            if (args.length > 0 && args[0] instanceof Integer) {
                alignment = (Integer) args[i++];
                // Gaps are read only if both of the next two arguments are Integers, and avoidWrap
                // only after them.
                if (args.length > 2 && args[1] instanceof Integer && args[2] instanceof Integer) {
                    hgap = (Integer) args[i++];
                    vgap = (Integer) args[i++];
                    if (args.length > 3 && args[3] instanceof Boolean) {
                        avoidWrap = (Boolean) args[i++];
                    }
                }
            }
            if (i > 0) {
                components = Arrays.copyOfRange(args, i, args.length);
            } else {
                components = args;
            }
        }
    }

    private FlowPanel(CtorHelper args) {
        this(args.alignment, args.hgap, args.vgap, args.avoidWrap, args.components);
    }

    public FlowPanel(int alignment, int hgap, int vgap, boolean avoidWrap, Object[] components) {
        super(new FlowLayout(alignment, hgap, vgap));
        this.avoidWrap = avoidWrap;
        for (Object c : components) {
            add(c);
        }

        addHierarchyBoundsListener(new HierarchyBoundsAdapter() {
            @Override
            public void ancestorResized(HierarchyEvent e) {
                // This avoidWrap is the constructor parameter, captured when the listener is
                // built.
                if (!avoidWrap) {
                    // Deferred so the ancestor's own resize finishes first and the new width is in
                    // place when layout reruns.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            revalidate();
                            repaint();
                        }
                    });
                }
            }
        });
    }

    /**
     * Deal with wrapping.
     */
    @Override
    public Dimension getPreferredSize() {
        // With no width yet there is nothing to wrap against, so FlowLayout's single-row size is
        // returned.
        if (getWidth() == 0 || avoidWrap) {
            return super.getPreferredSize();
        }

        // Positions the children at the current width; this is a side effect of asking for the
        // size.
        getLayout().layoutContainer(this);
        int maxY = getLayoutHeight();
        // Width stays as it is; only the height follows the wrapped rows.
        return new Dimension(getWidth(), maxY);
    }

    /**
     * Deal with wrapping.
     */
    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    private int getLayoutHeight() {
        int maxY = 0;
        for (Component c : getComponents()) {
            maxY = Math.max(maxY, c.getY() + c.getHeight());
        }
        // FlowLayout leaves vgap below the last row, and the bottom inset lies beneath that.
        return maxY + ((FlowLayout) getLayout()).getVgap() + getInsets().bottom;
    }

}
