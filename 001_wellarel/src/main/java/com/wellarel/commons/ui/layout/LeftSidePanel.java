package com.wellarel.commons.ui.layout;

/**
 * Panel based around LeftSideLayout.
 * 
 * Optional leading arguments are alignment, gap and fill, followed by the components.
 * 
 */
public class LeftSidePanel extends SidePanel {
    public LeftSidePanel(Object... args) {
        this(new CtorHelper(LeftSideLayout.TOP, args));
    }

    private LeftSidePanel(CtorHelper args) {
        this(args.alignment, args.gap, args.fill, args.components);
    }

    /**
     * @param alignment
     * @param gap
     * @param fill
     * @param components
     */
    public LeftSidePanel(int alignment, int gap, boolean fill, Object[] components) {
        super(new LeftSideLayout(alignment, gap, fill), components);
    }
}
