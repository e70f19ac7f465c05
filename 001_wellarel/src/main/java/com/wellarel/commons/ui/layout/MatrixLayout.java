package com.wellarel.commons.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

/**
 * A grid like GridLayout, filled row by row, whose cells are sized to their
 * content: each column is as wide as its widest component and each row as
 * high as its highest one. With rows > 0 the number of columns follows from
 * the number of components, otherwise the number of rows does.
 */
public class MatrixLayout implements LayoutManager, Serializable {

    int rows;
    int cols;
    int hgap;
    int vgap;

    public MatrixLayout(int rows, int cols, int hgap, int vgap) {
        this.rows = rows;
        this.cols = cols;
        this.hgap = hgap;
        this.vgap = vgap;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {}

    @Override
    public void removeLayoutComponent(Component comp) {}

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    /**
     * @return the column widths and the row heights
     */
    private int[][] cellSizes(Container parent) {
        int n = parent.getComponentCount();
        int ncols = rows > 0 ? (n + rows - 1) / rows : cols;
        int nrows = rows > 0 ? rows : (n + cols - 1) / cols;
        int[] widths = new int[ncols];
        int[] heights = new int[nrows];
        for (int i = 0; i < n; ++i) {
            Dimension d = parent.getComponent(i).getPreferredSize();
            widths[i % ncols] = Math.max(widths[i % ncols], d.width);
            heights[i / ncols] = Math.max(heights[i / ncols], d.height);
        }
        return new int[][] { widths, heights };
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        int[][] sizes = cellSizes(parent);
        Insets insets = parent.getInsets();
        return new Dimension(sum(sizes[0], hgap) + insets.left + insets.right,
                sum(sizes[1], vgap) + insets.top + insets.bottom);
    }

    private static int sum(int[] sizes, int gap) {
        int total = 0;
        for (int size : sizes) {
            total += size + gap;
        }
        return sizes.length == 0 ? 0 : total - gap;
    }

    @Override
    public void layoutContainer(Container parent) {
        int[][] sizes = cellSizes(parent);
        Insets insets = parent.getInsets();
        int x = insets.left;
        int y = insets.top;
        int n = parent.getComponentCount();
        for (int i = 0; i < n; ++i) {
            int col = i % sizes[0].length;
            int row = i / sizes[0].length;
            parent.getComponent(i).setBounds(x, y, sizes[0][col], sizes[1][row]);
            x += sizes[0][col] + hgap;
            if (col == sizes[0].length - 1) {
                x = insets.left;
                y += sizes[1][row] + vgap;
            }
        }
    }

}
