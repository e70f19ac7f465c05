package com.wellarel.commons.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * RowDraggableJTable.java -- JTable with one or more rows selected which can be dragged and dropped into another
 * location using drag and drop
 * 
 */
public abstract class RowDraggableJTable extends JTable implements DragAndDropPaintable
{
    private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.ui.Ui");
    private DragAndDropAction dnd;

    /**
     * Constructor with no arguments.
     */
    public RowDraggableJTable()
    {
        super();
        setup();
    }

    /**
     * Constructor which takes a TableModel
     * 
     * @param dm - TableModel
     */
    public RowDraggableJTable(TableModel dm)
    {
        super(dm);
        setup();
    }

    /**
     * Constructor which takes a TableModel and TableColumnModel
     * 
     * @param dm - TableModel
     * @param cm - TableColumnModel
     */
    public RowDraggableJTable(TableModel dm, TableColumnModel cm)
    {
        super(dm, cm);
        setup();
    }

    /**
     * Constructor which takes a TableModel, TableColumnModel and ListSelectionModel
     * 
     * @param dm - TableModel
     * @param cm - TableColumnModel
     * @param sm - ListSelectionModel
     */
    public RowDraggableJTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm)
    {
        super(dm, cm, sm);
        setup();
    }

    /**
     * Constructor which takes number of rows and columns
     * 
     * @param numRows - number of rows
     * @param numColumns - number of columns
     */
    public RowDraggableJTable(int numRows, int numColumns)
    {
        super(numRows, numColumns);
        setup();
    }

    /**
     * Constructor which takes data and columnNames vectors
     * 
     * @param rowData
     * @param columnNames
     */
    public RowDraggableJTable(Vector rowData, Vector columnNames)
    {
        super(rowData, columnNames);
        setup();
    }

    /**
     * Constructor which takes data and columnNames arrays
     * 
     * @param rowData
     * @param columnNames
     */
    public RowDraggableJTable(Object[][] rowData, Object[] columnNames)
    {
        super(rowData, columnNames);
        setup();
    }

    /**
     * Method which returns a String representation of the object in a particular row. Rows are zero based.
     * 
     * @param row - row number whose string representation you want to obtain
     * @return - String representation of the row
     */
    public abstract String toString(int row);

    /**
     * This method is called when the selected rows are dropped onto a new location.
     * 
     * 
     * @param selectedRows - the selected rows before the drag operation
     * @param insertRow - the index to which the selected rows should be moved to
     * @param newRows - the new position of the rows after the drag operation. Example: [2,3,1,4]
     * @param startOfSelection - the starting row after the selected rows were moved
     * @param endOfSelection - the ending row after the selected rows were moved
     */
    public abstract void notifyRowsReordered(int[] selectedRows, int insertRow, int[] newRows, int startOfSelection, int endOfSelection);

    /**
     * Have perfomed setup for this drag operation.
     */
    private boolean once = false;
    // Parent component
    private JComponent parent;

    private void setup()
    {
        if (once)
            // Ensure the work is once only.
            return;

        // Set once flag
        once = true;

        // Listen when sharing the parent
        addAncestorListener(new AncestorListener()
        {
            @Override
            public void ancestorAdded(AncestorEvent event)
            {
                // Adjust drop targets when parent (shared) changes.
                if (parent != getParent())
                {
                    // Update on change and not necessarily which parent, isn't provided on event.
                    parent = (JComponent)getParent();
                    dnd.setDropTargets(Arrays.asList(new JComponent[] { RowDraggableJTable.this, parent }));
                }
            }

            @Override
            public void ancestorRemoved(AncestorEvent event)
            {
                // Intentionally no implementation
            }

            @Override
            public void ancestorMoved(AncestorEvent event)
            {
                // Intentionally no implementation
            }
        });

        // Convert the action into drag and drop
        dnd = new DragAndDropAction(this, this)
        {
            @Override
            protected void componentDragged(JComponent dropTarget, int dragX, int dragY, int dropX, int dropY)
            {
                // Pass along to paint thread to show the status.
                selectedRows = getSelectedRows();
                if (selectedRows.length == 0)
                {
                    dragLine = -1;
                }
                else if (dropTarget == parent)
                {
                    // Move to the bottom of the table when hovering over outside of table, but inside of panel.
                    insertRow = getRowCount();
                    dragLine = (int)getBounds().getMaxY() - 1;
                }
                else if (dropY < 6)
                {
                    // Move to top when hovering just over the top line of the panel.
                    insertRow = 0;
                    dragLine = 0;
                }
                else
                {
                    insertRow = rowAtPoint(new Point(dropX, dropY + 6));
                    if (insertRow < 0 || insertRow >= getRowCount())
                    {
                        // Move to the bottom of the table when hovering over outside of table, but inside of panel.
                        insertRow = getRowCount();
                        dragLine = (int)getCellRect(insertRow - 1, 0, false).getMaxY() - 1;
                    }
                    else
                    {
                        // Draw the drop line directly under the rollover cell.
                        dragLine = getCellRect(insertRow, 0, false).y;
                    }
                }
                repaint();
            }

            @Override
            protected void componentDropped(JComponent dropTarget, int dragX, int dragY, int dropX, int dropY)
            {
                if (selectedRows.length > 0)
                    notifyRowsReordered(selectedRows, insertRow, getReorderedRows(), startOfNewSelection,
                        startOfNewSelection + selectedRows.length - 1);

                // Erase drag graphics.
                selectedRows = null;
                dragLine = -1;
                repaint();
            }

            @Override
            protected void componentDraggedOffTarget()
            {
                // Erase the drop line.
                dragLine = -1;
                repaint();
            }

            @Override
            protected void dragAbandoned()
            {
                // Erase all graphics.
                selectedRows = null;
                dragLine = -1;
                repaint();
            }
        };
        removeMouseListener(dnd.getMouseMultiAdapter());
        removeMouseMotionListener(dnd.getMouseMultiAdapter());
        // Do not start the drag on the mouse press; the press is left to make the row selection first.
        dnd.setDragOnMousePress(false);
        // Notify within the dragging operation what items are being dragged over so can show drop line.
        dnd.setNotifyDropTargetDuringDrag(true);
        // Show the ok/no drop indicator.
        dnd.setShowOkToDrop(true);
        setAutoscrolls(true);
    }

    /**
     * The row to being to drag items to.
     */
    private int insertRow = -1;
    /**
     * The row of the line to draw to offset the drop targets.
     */
    private int dragLine = -1;
    /**
     * Set of selected rows from when drag was started, since will be altered when translated to drag destination.
     */
    private int[] selectedRows = null;
    /**
     * Where in the move array of reordered rows does the selection appear.
     */
    private int startOfNewSelection;

    private int[] getReorderedRows()
    {
        int[] order = new int[getRowCount()];
        // Order existing rows.
        int cursor = 0;
        for (int i = 0; i < insertRow; i++)
        {
            if (!isInSelectedRows(i))
                order[cursor++] = i;
        }
        startOfNewSelection = cursor;
        // Order moving rows.
        for (int i = 0; i < selectedRows.length; i++)
            order[cursor++] = selectedRows[i];
        // Order remaining rows.
        for (int i = insertRow; i < order.length; i++)
        {
            if (!isInSelectedRows(i))
                order[cursor++] = i;
        }
        return order;
    }

    /**
     * Determine is the "row" element is in the selectedRows set.
     * 
     * @param row
     * @return true when in selectedRow, false otherwise
     */
    private boolean isInSelectedRows(int row)
    {
        for (int selectedRow : selectedRows)
        {
            if (selectedRow == row)
                return true;
        }
        return false;
    }

    /**
     * Allow the parent to paint up to it's normal and then draw the drop point within the graphics context.
     */
    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        if (dragLine > -1)
        {
            g.setColor(Color.red);
            g.drawLine(0, dragLine, getWidth(), dragLine);
        }
    }

    /**
     * Number of rows contents to display.
     */
    public static final int ROWSDISPLAYED = 3;

    @Override
    public void paintDragImage(Graphics2D g)
    {
        if (selectedRows == null)
            return;
        // Print the selected rows into the image provided.
        int y = 0;
        for (int i = 0; i < selectedRows.length; i++)
        {
            if (i == ROWSDISPLAYED)
            {
                // Place a message if too many rows selected, so can size the buffered image.
                g.drawString(MessageFormat.format(resourceBundle.getString("0.more"), getSelectedRowCount() - 3), 0, y);
                break;
            }
            // Adding rows.
            g.drawString(toString(selectedRows[i]), 0, y);
            y += 12;
        }
    }

    @Override
    public Dimension getDragImageSize()
    {
        return new Dimension(300, 300);
    }

    @Override
    protected void processMouseEvent(MouseEvent e)
    {
        switch (e.getID())
        {
        case MouseEvent.MOUSE_CLICKED:
            // Pass a click along to the table as a press.
            super.processMouseEvent(
                new MouseEvent((Component)e.getSource(), MouseEvent.MOUSE_PRESSED, e.getWhen(), e.getModifiersEx(),
                    e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger(), e.getButton()));
            break;
        case MouseEvent.MOUSE_PRESSED:
            dnd.getMouseMultiAdapter().mousePressed(e);
            break;
        case MouseEvent.MOUSE_RELEASED:
            dnd.getMouseMultiAdapter().mouseReleased(e);
            break;
        case MouseEvent.MOUSE_ENTERED:
            break;
        case MouseEvent.MOUSE_EXITED:
            break;
        }
    }

    @Override
    protected void processMouseMotionEvent(MouseEvent e)
    {
        switch (e.getID())
        {
        case MouseEvent.MOUSE_DRAGGED:
            dnd.getMouseMultiAdapter().mouseDragged(e);
            // Force the scrolling by only allowing the mouse location to toggle an exposure event.
            scrollRectToVisible(new Rectangle(e.getX(), e.getY(), 1, 1));
            break;
        }
    }
}
