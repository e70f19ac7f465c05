/*
 * A SidePanel laid out by BottomLayout, whose varargs constructor unpacks alignment, gap, fill and
 * components through CtorHelper, given BottomLayout.LEFT.
 */
package com.wellarel.commons.ui.layout;

public class BottomPanel extends SidePanel {

    public BottomPanel(Object... args) {
        this(new CtorHelper(BottomLayout.LEFT, args));
    }

    private BottomPanel(CtorHelper args) {
        this(args.alignment, args.gap, args.fill, args.components);
    }

    public BottomPanel(int alignment, int gap, boolean fill, Object[] components) {
        super(new BottomLayout(alignment, gap, fill), components);
    }

}
