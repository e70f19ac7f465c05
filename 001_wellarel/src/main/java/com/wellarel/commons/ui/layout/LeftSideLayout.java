package com.wellarel.commons.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

/**
 * A LayoutManager for stacking components down the left side of a container.
 * 
 */
public class LeftSideLayout implements LayoutManager, Serializable {

    /**
     * This value indicates that each row of components should be stacked to the top of the
     * container.
     */
    public static final int TOP = 0;

    /**
     * This value indicates that each row of components should be stacked to the center of the
     * container.
     */
    public static final int CENTER = 1;

    /**
     * This value indicates that each row of components should be stacked to the bottom of the
     * container.
     */
    public static final int BOTTOM = 2;

    /**
     * @serial
     * 
     */
    int gap;

    /**
     * @serial
     * 
     */
    int alignment;

    /**
     * @serial
     * 
     */
    boolean fill;

    /**
     * Creates a new LeftSideLayout with a gap of 0, alignment TOP and no fill.
     */
    public LeftSideLayout() {
    }

    /**
     * Creates a new LeftSideLayout with the specified alignment, a gap of 0 and no fill.
     * 
     * @param alignment
     */
    public LeftSideLayout(int alignment) {
        this.alignment = alignment;
    }

    /**
     * Creates a new LeftSideLayout with the specified alignment and gap and no fill.
     * 
     * @param alignment
     * @param gap
     */
    public LeftSideLayout(int alignment, int gap) {
        this.gap = gap;
        this.alignment = alignment;
        this.fill = false;
    }

    /**
     * Creates a new LeftSideLayout with the specified fill, alignment TOP and a gap of 0.
     * 
     * @param fill
     */
    public LeftSideLayout(boolean fill) {
        this.fill = fill;
    }

    /**
     * Creates a new LeftSideLayout with the specified alignment, gap and fill
     * 
     * @param alignment
     * @param gap
     * @param fill
     */
    public LeftSideLayout(int alignment, int gap, boolean fill) {
        this(alignment, gap);
        this.fill = fill;
    }

    /**
     * Sets the alignment for this layout
     * 
     * @param alignment
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /*
     * @see LeftSideLayout#setAlignment
     */
    public int getAlignment() {
        return alignment;
    }

    /**
     * Sets the vertical gap between components
     * 
     * @param gap
     */
    public void setVgap(int gap) {
        this.gap = gap;
    }

    /*
     * @see LeftSideLayout#setVgap
     */
    public int getVgap() {
        return gap;
    }

    /*
     * Sets the fill of the layout manager
     */
    public void setFill(boolean fill) {
        this.fill = fill;
    }

    /*
     * @see LeftSideLayout#setFill
     */
    public boolean getFill() {
        return fill;
    }

    /**
     * Not used by this layout manager.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    /**
     * Not used by this layout manager.
     */
    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Returns the minimum dimensions needed to layout the components contained in the specified
     * parent container.
     * 
     * @param parent
     *            the component that needs to be laid out
     * @see #preferredLayoutSize
     * @return the minimum dimensions to lay out the subcomponents of the specified container
     */
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    /**
     * Returns the preferred dimensions for this layout given the components contained in the
     * specified parent container.
     * 
     * @param parent
     *            the component that needs to be laid out
     * @see #minimumLayoutSize
     * @return the preferred dimensions to lay out the subcomponents of the specified container
     */
    public Dimension preferredLayoutSize(Container parent) {
        int width = 0, height = 0;
        int n = parent.getComponentCount();

        for (int i = 0; i < n; i++) {
            Component component = parent.getComponent(i);
            if (component.isVisible()) {
                Dimension d = component.getPreferredSize();
                height += d.height + gap;
                if (d.width > width) {
                    width = d.width;
                }
            }
        }

        Insets insets = parent.getInsets();

        int inx = insets.left + insets.right;
        int iny = insets.top + insets.bottom;

        return new Dimension(width + inx, height + iny - gap);
    }

    /**
     * Lays out the container in the specified panel.
     * 
     * @param parent
     *            the component which needs to be laid out
     */
    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        Dimension size = parent.getSize();
        Dimension psize = preferredLayoutSize(parent);
        int currentY = 0;

        switch (alignment) {
            case TOP:
                currentY = insets.top;
                break;
            case CENTER:
                currentY = (size.height - insets.top - insets.bottom - psize.height) / 2 + insets.top;
                break;
            case BOTTOM:
                currentY = size.height - psize.height + insets.top;
                break;
        }

        int n = parent.getComponentCount();

        for (int i = 0; i < n; i++) {
            Component c = parent.getComponent(i);
            if (c.isVisible()) {
                Dimension p = c.getPreferredSize();
                int width = p.width;
                if (fill || width > size.width - insets.left - insets.right) {
                    width = size.width - insets.left - insets.right;
                }
                c.setBounds(insets.left, currentY, width, p.height);
                currentY += p.height + gap;
            }
        }
    }

}
