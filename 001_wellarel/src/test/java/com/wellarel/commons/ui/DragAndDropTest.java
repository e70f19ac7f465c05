/*
 * Shows a four-row table with its first two rows selected, drags them with synthetic mouse events
 * onto the fourth row and checks the new order the table reports through its reorder callback. The
 * window is disposed in finally so a failed check does not leave it open for later tests.
 */
package com.wellarel.commons.ui;

import static com.wellarel.commons.ui.SwingTests.edt;
import static com.wellarel.commons.ui.SwingTests.mouse;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(60)
class DragAndDropTest {

    @Test
    void rowsDraggedInATableAreReorderedWhereTheyAreDropped() throws Exception {
        AtomicReference<int[]> order = new AtomicReference<>();
        RowDraggableJTable table = edt(() -> {
            RowDraggableJTable t = new RowDraggableJTable(new Object[][] {{"A"}, {"B"}, {"C"}, {"D"}}, new Object[] {"Play"}) {
                public String toString(int row) {
                    return (String) getValueAt(row, 0);
                }

                public void notifyRowsReordered(int[] selectedRows, int insertRow, int[] newRows, int start, int end) {
                    order.set(newRows);
                }
            };
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(t, BorderLayout.NORTH);
            JFrame frame = new JFrame();
            frame.add(panel);
            frame.setSize(200, 200);
            frame.setVisible(true);
            t.setRowSelectionInterval(0, 1);
            return t;
        });
        try {
            int h = table.getRowHeight();
            // A press at y 5 lands in row 0, one of the selected rows, so it starts the drag; the
            // drag and release at 3 * h + 2 fall just inside row 3.
            mouse(table, MouseEvent.MOUSE_PRESSED, 10, 5);
            mouse(table, MouseEvent.MOUSE_DRAGGED, 10, 3 * h + 2);
            // Read as old row indices in their new order, {2, 0, 1, 3} is C, A, B, D.
            mouse(table, MouseEvent.MOUSE_RELEASED, 10, 3 * h + 2);
            // A and B go before D
            assertArrayEquals(new int[] {2, 0, 1, 3}, order.get());
        } finally {
            edt(() -> {
                SwingUtilities.getWindowAncestor(table).dispose();
                return null;
            });
        }
    }
}
