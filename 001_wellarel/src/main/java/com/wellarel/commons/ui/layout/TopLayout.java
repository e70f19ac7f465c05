/*
 * Lays out a container's visible children in one horizontal row, each at its preferred width, with
 * a fixed gap between them, aligned left, centered or right. preferredLayoutSize adds up the
 * widths and gaps, takes the tallest child's height and adds the insets. layoutContainer
 * recomputes that size to find the starting x and then places each child at the top inset.
 * Children are read from the container on every pass, so the add and remove callbacks are empty.
 */
package com.wellarel.commons.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

public class TopLayout implements LayoutManager, Serializable {

    /**
     * Any alignment value other than these three leaves the starting x at 0, because the switch
     * has no default case.
     */
    public final static int LEFT = 0;
    public final static int CENTER = 1;
    public final static int RIGHT = 2;

    int gap = 0;
    int alignment = LEFT;
    /**
     * When true, every visible child is stretched to the container's inner height.
     */
    boolean fill = false;

    public TopLayout() {
    }

    public TopLayout(int alignment) {
        this.alignment = alignment;
    }

    public TopLayout(int alignment, int gap) {
        this.alignment = alignment;
        this.gap = gap;
    }

    public TopLayout(boolean fill) {
        this.fill = fill;
    }

    public TopLayout(int alignment, int gap, boolean fill) {
        this.alignment = alignment;
        this.gap = gap;
        this.fill = fill;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setHgap(int gap) {
        this.gap = gap;
    }

    public int getHgap() {
        return gap;
    }

    public void setFill(boolean fill) {
        this.fill = fill;
    }

    public boolean getFill() {
        return fill;
    }


    @Override
    public void addLayoutComponent(String name, Component comp) { }

    @Override
    public void removeLayoutComponent(Component comp) { }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {

        //calculate max width (sum), tallest object, and add horizontal gaps
        int width = 0;
        int height = 0;
        int n = parent.getComponentCount();
        for (int i = 0; i < n; i++) {
            Component component = parent.getComponent(i);
            if (component.isVisible()) {
                Dimension d = component.getPreferredSize();
                // The gap is added after every visible child and one gap is taken off at the end:
                // three children 20 wide with gap 5 add up to 75, and removing one gap gives 70.
                width += d.width + gap;
                if (d.height > height) {
                    height = d.height;
                }
            }
        }
        //add insets
        Insets insets = parent.getInsets();
        int inx = insets.left + insets.right;
        int iny = insets.top + insets.bottom;
        return new Dimension(width + inx - gap, height + iny);
    }

    @Override
    public void layoutContainer(Container parent) {

        Insets insets = parent.getInsets();
        Dimension size = parent.getSize();
        Dimension psize = preferredLayoutSize(parent);

        int currentX = 0;

        //start position based on alignment
        //all values are relative to parent bounding rect (0,0 not parent's left corner)
        switch (alignment) {
        case LEFT:
            currentX = insets.left;
            break;
        case CENTER:
            // psize.width already includes the insets: children totalling 80 with insets of 10 per
            // side give psize.width 100, so a 200-wide container yields (200 - 10 - 10 - 100) / 2
            // + 10 = 50.
            currentX = (size.width - insets.left - insets.right - psize.width) / 2 + insets.left;
            break;
        case RIGHT:
            currentX = size.width - psize.width + insets.left;
            break;
        }

        //update children positions
        int n = parent.getComponentCount();
        for (int i = 0; i < n; i++) {
            Component c = parent.getComponent(i);
            if (c.isVisible()) {
                Dimension p = c.getPreferredSize();
                int height = p.height;
                // A child taller than the inner height is cut to that height even when fill is
                // off.
                if (fill || height > size.height - insets.bottom - insets.top) {
                    height = size.height - insets.bottom - insets.top;
                }
                c.setBounds(currentX, insets.top, p.width, height);
                currentX += p.width + gap;
            }
        }

    }

}
