package com.wellarel.commons.ui.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import org.junit.jupiter.api.Test;

class MatrixLayoutTest {

    @Test
    void eachColumnIsAsWideAndEachRowAsHighAsItsLargestComponent() {
        JSpacer a = new JSpacer(10, 20), b = new JSpacer(30, 5), c = new JSpacer(20, 8), d = new JSpacer(15, 12);
        // Two rows and two columns, with gaps of 5 between columns and 3 between rows. Insets are
        // top 1, left 2, bottom 3, right 4.
        MatrixPanel panel = new MatrixPanel(2, 2, 5, 3, new Object[] {a, b, c, d});
        panel.setInsets(1, 2, 3, 4);

        // Column widths are max(10, 20) = 20 and max(30, 15) = 30; row heights are max(20, 5) = 20
        // and max(8, 12) = 12.
        assertEquals(new Dimension(2 + 20 + 5 + 30 + 4, 1 + 20 + 3 + 12 + 3), panel.getPreferredSize());
        panel.setSize(panel.getPreferredSize());
        panel.doLayout();
        assertEquals(new Rectangle(2, 1, 20, 20), a.getBounds());
        // The second column starts at 2 + 20 + 5 = 27.
        assertEquals(new Rectangle(27, 1, 30, 20), b.getBounds());
        // The second row starts at 1 + 20 + 3 = 24.
        assertEquals(new Rectangle(2, 24, 20, 12), c.getBounds());
        assertEquals(new Rectangle(27, 24, 30, 12), d.getBounds());
    }

    @Test
    void withoutRowsTheColumnsFixTheGridAndIntegersBecomeSpacers() {
        MatrixPanel panel = new MatrixPanel(0, 3, 0, 0, new Object[] {Integer.valueOf(7), Integer.valueOf(4), Integer.valueOf(9), Integer.valueOf(2)});
        // Four cells in 3 columns need 2 rows, and an Integer n becomes an n × n spacer. The
        // widths are max(7, 2), 4 and 9; the heights are 9 and 2.
        assertEquals(new Dimension(7 + 4 + 9, 9 + 2), panel.getPreferredSize());
    }
}
