package com.wellarel.commons.ui.editor;

import static com.wellarel.commons.ui.editor.Keys.*;
import static org.junit.jupiter.api.Assertions.*;

import com.wellarel.commons.util.ArrayList2D;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.Test;

class RichTextTableTest {

    @Test
    void typesAddsDeletesSortsAndPastes() throws Exception {
        JFrame frame = onEdt(() -> new JFrame("RichTextTable Test"));
        RichTextTable table = onEdt(() -> {
            RichTextTable t = new RichTextTable();
            // The first two strings give 3 rows and 2 columns; the rest fill row by row: b 10, a
            // 9, c 2. There is one width per column.
            t.setTable(new ArrayList2D<String>(new String[] { "3", "2", "b", "10", "a", "9", "c", "2" }),
                    new Integer[] { 60, 60 });
            frame.add(t);
            frame.add(new JButton(new AddRowAction()), BorderLayout.NORTH);
            frame.setSize(300, 300);
            frame.setVisible(true);
            return t;
        });
        RichTextTable.CellEditor cell = onEdt(() -> table.getCellEditor(0, 0));
        // Waits up to 40 × 50 ms = 2 s for the frame to be focused, so the focus request below has
        // a focused window to act in.
        for (int i = 0; i < 40 && !onEdt(frame::isFocused); i++)
            Thread.sleep(50);
        onEdt(cell::requestFocusInWindow);                       // as a click into the cell does
        // The pause lets any later focus change happen before checking that the cell kept the
        // focus.
        Thread.sleep(300);
        assertTrue(onEdt(cell::isFocusOwner));                  // the focus stays in the cell
        onEdt(() -> {
            // The caret goes just before "b", so typing x gives "xb".
            cell.setCaretPosition(cell.getDocument().getText(0, cell.getDocument().getLength()).indexOf('b'));
            type(cell, "x");
            // Both actions insert before the source cell, giving 3 columns × 4 rows. The original
            // cells then start at row 1, column 1.
            new AddRowAction().actionPerformed(new ActionEvent(cell, 0, "add-row"));       // before row 0
            new AddColumnAction().actionPerformed(new ActionEvent(cell, 0, "add-column")); // before column 0
            return null;
        });
        assertEquals("3x4 [xb, 10, a, 9, c, 2]",
                onEdt(() -> table.getColumnCount() + "x" + table.getRowCount() + " " + plain(table, 1, 1, 2)));

        // Deleting asks for confirmation in a modal dialog, so it is posted with invokeLater and
        // answered with clickInDialog.
        SwingUtilities.invokeLater(() -> new DeleteColumnAction().actionPerformed(
                new ActionEvent(table.getCellEditor(0, 0), 0, "delete-column")));   // the new column
        clickInDialog("Yes");
        SwingUtilities.invokeLater(() -> new DeleteRowAction().actionPerformed(
                new ActionEvent(table.getCellEditor(0, 0), 0, "delete-row")));      // the new row
        clickInDialog("Yes");
        assertEquals("[xb, 10, a, 9, c, 2]", onEdt(() -> plain(table, 0, 0, 2)));

        onEdt(() -> {
            // Column 1 holds 10, 9 and 2. By value the order is 2, 9, 10; compared as text, "10"
            // would come first.
            table.setSortColumn(1);       // numbers sort by value
            table.doSortByColumn();
            return null;
        });
        assertEquals("[c, 2, a, 9, xb, 10]", onEdt(() -> plain(table, 0, 0, 2)));

        // The clipboard gets a 2 × 2 table: p 1, q 2.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new RichTextTable.TableTransfer(
                new ArrayList2D<String>(new String[] { "2", "2", "p", "1", "q", "2" })), null);
        SwingUtilities.invokeLater(() -> {
            // Row 1 (a, 9) is selected, and the two pasted rows take its place.
            table.rowSelectors.get(1).setSelected(true);
            TransferHandler.getPasteAction().actionPerformed(new ActionEvent(table.scroll.getViewport().getView(), 0, "paste"));
        });
        clickInDialog("No");                                              // don't clear the table first
        assertEquals("[c, 2, p, 1, q, 2, xb, 10]", onEdt(() -> plain(table, 0, 0, 2)));
        onEdt(() -> { frame.dispose(); return null; });
    }

    private static String plain(RichTextTable table, int row, int col, int cols) {
        // Reads the rows from row to the last one, cols columns wide starting at col, in row
        // order.
        String[] cells = new String[(table.getRowCount() - row) * cols];
        for (int r = row; r < table.getRowCount(); r++)
            for (int c = 0; c < cols; c++)
                cells[(r - row) * cols + c] = table.getCellEditor(r, col + c).getPlainText();
        return Arrays.toString(cells);
    }
}
