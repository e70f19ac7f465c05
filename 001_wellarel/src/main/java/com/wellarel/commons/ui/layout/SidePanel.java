/*
 * Gives side panels a base that passes a layout manager and components to JInsetPanel. A nested
 * helper splits a mixed argument array into optional leading layout settings and the remaining
 * components.
 */
package com.wellarel.commons.ui.layout;

import java.awt.LayoutManager;
import java.util.Arrays;

/**
 * Base class for side panels. Separates the layout parameters from the components.
 * 
 */
public abstract class SidePanel extends JInsetPanel {
    protected SidePanel(LayoutManager layoutManager, Object[] components) {
        super(layoutManager, components);
    }

    protected static class CtorHelper {
        int alignment = 0;
        int gap = 0;
        boolean fill = false;
        Object[] components = new Object[0];

        /**
         * Leading values are read in a fixed order: an Integer alignment, then an Integer gap,
         * then a Boolean fill. For example, {5, "a"} sets alignment to 5, leaves gap at 0 and
         * keeps {"a"} as the components.
         */
        protected CtorHelper(int defaultAlign, Object[] args) {
            alignment = defaultAlign;

            int i = 0;
            if (args.length > i && args[i] instanceof Integer)
                alignment = (Integer) args[i++];

            if (args.length > i && args[i] instanceof Integer)
                gap = (Integer) args[i++];

            if (args.length > i && args[i] instanceof Boolean)
                fill = (Boolean) args[i++];

            // When no leading setting was consumed, the same args array is kept rather than a
            // copy.
            if (i > 0)
                components = Arrays.copyOfRange(args, i, args.length);
            else
                components = args;
        }
    }
}
