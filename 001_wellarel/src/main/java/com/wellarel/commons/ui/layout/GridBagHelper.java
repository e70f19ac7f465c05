/*
 * GridBagConstraints with a builder style for laying out forms. It starts at cell (0,0) and fills
 * both ways. nextCol and nextRow move this object's own cell cursor and return it, while every
 * other modifier clones it and changes only the copy. So add(field, c.width(2)) spans two columns
 * for that one component, and c itself still spans one column for the next cell. The makeGap
 * methods give filler components: a stretchable gap, a fixed square, or a rigid area.
 */
package com.wellarel.commons.ui.layout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JComponent;

public class GridBagHelper extends GridBagConstraints {

    public static final int BORDER = 12;
    public static final int GAP = 5;

    public GridBagHelper() {
        super();
        gridx = 0;
        gridy = 0;
        fill = GridBagConstraints.BOTH;
    }

    public GridBagHelper nextCol() {
        // This changes this object itself, unlike the other modifiers, so later cells carry on
        // from the new column.
        gridx++;
        return this;
    }

    public GridBagHelper nextRow() {
        // The column goes back to 0, so after nextRow the next component starts at the left edge
        // of the new row.
        gridx = 0;
        gridy++;
        return this;
    }

    public GridBagHelper expandW() {
        // A clone leaves the shared cursor untouched, and a weight set here does not carry over to
        // the next cell.
        GridBagHelper duplicate = (GridBagHelper) this.clone();
        duplicate.weightx = 1.0;
        return duplicate;
    }

    public GridBagHelper expandH() {
        GridBagHelper duplicate = (GridBagHelper) this.clone();
        duplicate.weighty = 1.0;
        return duplicate;
    }

    public GridBagHelper width(int colsWide) {
        GridBagHelper duplicate = (GridBagHelper) this.clone();
        duplicate.gridwidth = colsWide;
        return duplicate;
    }

    public GridBagHelper width() {
        GridBagHelper duplicate = (GridBagHelper) this.clone();
        // REMAINDER makes the component the last one in its row, whatever the column count.
        duplicate.gridwidth = GridBagConstraints.REMAINDER;
        return duplicate;
    }

    public GridBagHelper height(int rowsHigh) {
        GridBagHelper duplicate = (GridBagHelper) this.clone();
        duplicate.gridheight = rowsHigh;
        return duplicate;
    }

    public GridBagHelper height() {
        GridBagHelper duplicate = (GridBagHelper) this.clone();
        duplicate.gridheight = GridBagConstraints.REMAINDER;
        return duplicate;
    }

    public GridBagHelper align(int alignment) {
        GridBagHelper duplicate = (GridBagHelper) this.clone();
        // Fill must be NONE, or with the default BOTH the component would stretch over its cell
        // and the anchor would have no visible effect.
        duplicate.fill = GridBagConstraints.NONE;
        duplicate.anchor = alignment;
        return duplicate;
    }

    public GridBagHelper setWeight(double weightx, double weighty) {
        GridBagHelper duplicate = (GridBagHelper) this.clone();
        duplicate.weightx = weightx;
        duplicate.weighty = weighty;
        return duplicate;
    }

    public GridBagHelper setFill(int fill) {
        GridBagHelper duplicate = (GridBagHelper) this.clone();
        duplicate.fill = fill;
        return duplicate;
    }

    public GridBagHelper setInsets(int distance) {
        GridBagHelper duplicate = (GridBagHelper) this.clone();
        duplicate.insets = new Insets(distance, distance, distance, distance);
        return duplicate;
    }

    public GridBagHelper setInsets(int top, int left, int bottom, int right) {
        GridBagHelper duplicate = (GridBagHelper) this.clone();
        duplicate.insets = new Insets(top, left, bottom, right);
        return duplicate;
    }

    public GridBagHelper setIpad(int ipadx, int ipady) {
        GridBagHelper duplicate = (GridBagHelper) this.clone();
        duplicate.ipadx = ipadx;
        duplicate.ipady = ipady;
        return duplicate;
    }

    public JComponent makeGap() {
        // The gap has a preferred size of zero and no upper limit, so it takes up only the space
        // the layout hands to it.
        return new Gap();
    }

    public JComponent makeGap(int size) {
        return new Gap(size);
    }

    /**
     * Unlike the Gap forms, this can be a rectangle of any width and height.
     */
    public Component makeGap(int width, int height) {
        return Box.createRigidArea(new Dimension(width, height));
    }

    /**
     * An inner class, so each Gap is created through a GridBagHelper instance.
     */
    class Gap extends JComponent {

        public Gap() {
            Dimension min = new Dimension(0, 0);
            Dimension max = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
            setMinimumSize(min);
            setPreferredSize(min);
            setMaximumSize(max);
        }

        /**
         * Minimum, preferred and maximum are all the same, so this gap stays exactly size by size
         * pixels.
         */
        public Gap(int size) {
            Dimension dim = new Dimension(size, size);
            setMinimumSize(dim);
            setPreferredSize(dim);
            setMaximumSize(dim);
        }
    }
}
