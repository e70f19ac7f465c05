/*
 * A GridLayout panel whose varargs constructor reads rows, columns, gaps and components through
 * MatrixPanel.CtorHelper, and JInsetPanel adds those components one by one.
 */
package com.wellarel.commons.ui.layout;

import java.awt.GridLayout;

public class GridPanel extends JInsetPanel {

    public GridPanel(Object... args) {
        this(new MatrixPanel.CtorHelper(args));
    }

    private GridPanel(MatrixPanel.CtorHelper args) {
        this(args.rows, args.cols, args.hgap, args.vgap, args.components);
    }

    public GridPanel(int rows, int cols, int hgap, int vgap, Object[] components) {
        super(new GridLayout(rows, cols, hgap, vgap), components);
    }

}
