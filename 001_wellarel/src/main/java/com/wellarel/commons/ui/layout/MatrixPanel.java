package com.wellarel.commons.ui.layout;

import java.util.Arrays;

/**
 * Panel based around MatrixLayout.
 * 
 * Optional leading arguments are rows and cols, then hgap and vgap, followed by the components.
 * 
 */
public class MatrixPanel extends JInsetPanel {

    public MatrixPanel(Object... components) {
        this(new CtorHelper(components));
    }

    private MatrixPanel(CtorHelper args) {
        this(args.rows, args.cols, args.hgap, args.vgap, args.components);
    }

    /**
     * @param rows
     * @param cols
     * @param hgap
     * @param vgap
     * @param components
     */
    public MatrixPanel(int rows, int cols, int hgap, int vgap, Object[] components) {
        super(new MatrixLayout(rows, cols, hgap, vgap), components);
    }

    static class CtorHelper {
        int rows = 1;
        int cols = 0;
        int hgap = 0;
        int vgap = 0;
        Object[] components;

        CtorHelper(Object args[]) {
            int i = 0;

            if (args.length > i + 1 && args[i] instanceof Integer && args[i + 1] instanceof Integer) {
                rows = (Integer) args[i++];
                cols = (Integer) args[i++];
            }

            if (args.length > i + 1 && args[i] instanceof Integer && args[i + 1] instanceof Integer) {
                hgap = (Integer) args[i++];
                vgap = (Integer) args[i++];
            }

            if (i > 0)
                components = Arrays.copyOfRange(args, i, args.length);
            else
                components = args;
        }
    }

}
