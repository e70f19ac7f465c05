/*
 * Builds a BorderLayout panel in which each position in the argument list chooses the region, so
 * no layout constraints are passed.
 */
package com.wellarel.commons.ui.layout;

import java.awt.BorderLayout;
import java.awt.Component;

public class BorderPanel extends JInsetPanel {

    /**
     * The index of a component picks its region: one component fills CENTER, and a second goes to
     * NORTH.
     */
    private static final String[] order = {BorderLayout.CENTER, BorderLayout.NORTH, BorderLayout.WEST,
        BorderLayout.SOUTH, BorderLayout.EAST};

    public BorderPanel(Component... components) {
        this(0, 0, components);
    }

    public BorderPanel(int gap, Component... components) {
        this(gap, gap, components);
    }

    public BorderPanel(int hgap, int vgap, Component... components) {

        super(new BorderLayout(hgap, vgap));

        // There are only five regions, so a sixth component has no slot to go to.
        if (components.length > 5) {
            throw new IllegalArgumentException("components.length > 5");
        }

        for (int i = 0; i < components.length; ++i) {
            Component comp = components[i];

            // A null keeps its slot empty, so (null, label) puts the label in NORTH and leaves
            // CENTER empty.
            if (comp == null) {
                continue;
            }

            add(comp, order[i]);
        }
    }

}
