/*
 * Shows an editable grid of rich-text cells inside a scroll pane, with a thin selector strip above
 * each column and beside each row. Each cell is a CellEditor stored in the panes grid and added as
 * a child of the inner TablePanel, which positions everything by hand. TablePanel.getPreferredSize
 * measures each row's height into rowheights, and its doLayout reads those heights, so layout
 * depends on that measurement having run first. Selecting strips chooses whole rows or columns for
 * copy, cut, paste, drag and drop, sorting and the context menus, while modifier clicks and keys
 * collect individual cells for formatting. Cells removed from the grid are hidden and pooled for
 * reuse, and edits reach registered ChangeListeners through forwardChangeEvent.
 */
package com.wellarel.commons.ui.editor;

import com.wellarel.commons.Commons;
import com.wellarel.commons.ui.Colors;
import com.wellarel.commons.ui.MouseMultiAdapter;
import com.wellarel.commons.ui.layout.FlowPanel;
import com.wellarel.commons.ui.text.IntegerDocument;
import com.wellarel.commons.util.ArrayList2D;
import com.wellarel.commons.util.UnhandledExceptionHandler;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

@SuppressWarnings({"serial", "SameParameterValue"})
public class RichTextTable extends JPanel
{
  // Every label, menu entry and dialog text in this class is looked up here by key.
  private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.ui.Ui");
  // Upper bound on rows, used both when a table is loaded and when a row is inserted. It is
  // public, static and mutable, so changing it affects every instance.
  public static int ROW_LIMIT = 1000;
  
  // The scrollable view. Every cell editor and every selector strip is a direct child of this
  // panel and is placed by its own doLayout.
  private TablePanel panel = new TablePanel();
  // Set as a side effect of constructing the panel above. Selectors read it when they are built,
  // so every selector and the panel share one handler.
  private TableTransferHandler transferHandler;
  public JScrollPane scroll = new JScrollPane(panel);
  // Row r and column c of this grid line up with rowSelectors r and colSelectors c. Every insert
  // and delete keeps the three lists in step.
  protected ArrayList2D<CellEditor> panes = new ArrayList2D<CellEditor>(0, 0);
  // Pixel width of each column, one entry per column. Cells, column strips, layout and column
  // transfers all read from here.
  protected ArrayList<Integer> widths = new ArrayList<Integer>();
  protected boolean rowHeader = false;
  protected boolean colHeader = false;
  // -1 lets rows be added, removed, dragged and pasted. In this class any other value only ever
  // acts as a lock, because the value is compared with -1 and never used otherwise.
  protected int fixedRowCount = -1;
  // -1 means no sort column. Column inserts and deletes shift this index so it keeps pointing at
  // the same column.
  protected int sortColumn = -1;
  protected boolean sortDescending = false;
  protected ArrayList<RowSelect> rowSelectors = new ArrayList<RowSelect>();
  protected ArrayList<ColSelect> colSelectors = new ArrayList<ColSelect>();
  // True while a selector drag is in progress. It turns on drop-target tracking, the drop
  // highlight and the drag icon.
  protected boolean isDragging;
  // Marks this table as the drag source. Layout disables and greys its selected cells, and
  // canImport refuses foreign data during that drag.
  protected boolean isDragOrigin;
  // True while importData handles a clipboard paste rather than a drop. canImport rejects imports
  // unless this flag or isDragging is set.
  protected boolean isPasting;
  // Set only for the duration of the "paste at end" menu actions, so that importData targets the
  // position after the last row or column.
  protected boolean isPasteLastRow;
  protected boolean isPasteLastColumn;
  // Row and column boundary where a drop would land, computed by findDropTarget. A value of -1
  // means no target on that axis.
  protected int dropRow;
  protected int dropCol;
  // Individual cells gathered by modifier clicks or modifier arrow keys. Layout highlights them
  // and the setAll* formatting methods apply to them.
  protected Set<CellEditor> cherryPickedCells = new HashSet<CellEditor>();
  
  public RichTextTable()
  {
    // Null layout, so doLayout below must size the scroll pane itself.
    super(null);
    panel.setOpaque(true);
    panel.setBackground(Color.white);
    add(scroll);
    addFocusListener(new FocusAdapter() {
      @Override
      public void focusGained(FocusEvent e)
      {
        // Cells forward their focus events to the table with the cell as the source. This check
        // stops those forwarded events from pulling focus back onto the panel.
        if (e.getComponent() == RichTextTable.this) // not the focus forwarded from a cell
          panel.requestFocusInWindow();
      }
    });
  }
  
  // Appends every cell editor to the given list in row-major order, for example (0,0), (0,1),
  // (1,0), (1,1) for a 2x2 table.
  public void listEditorPanes(List<JEditorPane> panes)
  {
    for (int r = 0; r < this.panes.getRowCount(); r++)
      for (int c = 0; c < this.panes.getColumnCount(); c++)
        panes.add(getCellEditor(r, c));
  }
  
  // Builds a new grid holding each cell's getText result. Later edits to the table therefore do
  // not show up in the returned grid.
  public ArrayList2D<String> getTable()
  {
    ArrayList2D<String> strings = new ArrayList2D<String>(panes.getRowCount(), panes.getColumnCount());
    for (int r = 0; r < panes.getRowCount(); r++)
      for (int c = 0; c < panes.getColumnCount(); c++)
        strings.set(r, c, panes.get(r, c).getText());
    return strings;
  }
  
  public Integer[] getWidths()
  {
    Integer[] widths = new Integer[this.widths.size()];
    for (int i = 0; i < widths.length; i++)
      widths[i] = this.widths.get(i);
    return widths;
  }
  
  // Loads strings and column widths into the table. Existing cells, selectors and widths are
  // reused or trimmed, and new cells come from the pool. Widths beyond the given array default to
  // 50, and rows beyond ROW_LIMIT are dropped. Afterwards the table is given at least one row and
  // one column, laid out, and scrolled to its top-left corner.
  public void setTable(ArrayList2D<String> table, Integer[] widths)
  {
    int columns = table.getColumnCount();
    // With ROW_LIMIT at 1000, a 1500-row source loads only its first 1000 rows.
    int rows = Math.min(table.getRowCount(), ROW_LIMIT);
    
    // The width list is replaced rather than merged. For three columns with widths {80}, the
    // result is [80, 50, 50].
    this.widths.clear();
    this.widths.addAll(Arrays.asList(widths));
    if (widths.length != columns)
      for (int i = widths.length; i < columns; i++)
        this.widths.add(50);

    // Grows or trims the column strips to the new column count, keeping the existing strips for
    // the columns that remain.
    while (colSelectors.size() < columns)
    {
      ColSelect sel = createColumnSelector();
      colSelectors.add(sel);
      panel.add(sel);
    }
    while (colSelectors.size() > columns)
    {
      ColSelect sel = (ColSelect) colSelectors.remove(columns);
      panel.remove(sel);
    }
    
    // Same adjustment for the row strips, so there is one strip per loaded row.
    while (rowSelectors.size() < rows)
    {
      RowSelect sel = createRowSelector();
      rowSelectors.add(sel);
      panel.add(sel);
    }
    while (rowSelectors.size() > rows)
    {
      RowSelect sel = rowSelectors.remove(rows);
      panel.remove(sel);
    }
    
    // Before the grid shrinks, every cell that falls outside the new bounds goes back to the pool.
    // Going from 3x4 to 2x2, rows 0 and 1 recycle columns 2 and 3, and row 2 recycles all four
    // cells. The start indices skip the part that is still in range.
    if (panes.getColumnCount() > columns || panes.getRowCount() > rows)
      for (int r = panes.getColumnCount() > columns ? 0 : rows; r < panes.getRowCount(); r++)
        for (int c = r >= rows ? 0 : columns; c < panes.getColumnCount(); c++)
          if (r >= rows || c >= columns)
            recycleCellEditor(panes.get(r, c));

    // The recycled entries are dropped here. The null check below handles slots that do not hold a
    // cell yet.
    panes.setRowCount(rows);
    panes.setColumnCount(columns);
    
    // Cells still in range keep their editor and only get new text, which avoids creating new
    // editors when the table is reloaded.
    for (int r = 0; r < rows; r++)
      for (int c = 0; c < columns; c++)
      {
        CellEditor cell = panes.get(r, c);
        if (cell != null)
          cell.setText(table.get(r, c));
        else
        {
          // A new cell takes its column's supplied width, or 50 when the array is shorter,
          // matching the padding above.
          int widthValue = 50;
          if (c < widths.length)
            widthValue = widths[c];
          cell = acquireCellEditor(table.get(r, c), widthValue);
          panes.set(r, c, cell);
        }
      }
    
    // Make sure there is at least one row
    if (panes.getRowCount() == 0)
      insertRowAt(0);
    
    // Make sure there is at least one column
    if (panes.getColumnCount() == 0)
      insertColumnAt(0, 75);
    
    // Lays out the new contents right away. The scroll to the origin is queued afterwards so that
    // it runs against the updated sizes.
    refresh();
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        // make sure the table starts at the top-left after it changes
        panel.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
      }
    });
  }

  // Hook for subclasses to supply their own strip. Every column strip is created through this
  // method.
  protected ColSelect createColumnSelector()
  {
    return new ColSelect();
  }

  protected RowSelect createRowSelector()
  {
    return new RowSelect();
  }

  public int getRowCount()
  {
    return panes.getRowCount();
  }
  
  public int getColumnCount()
  {
    return panes.getColumnCount();
  }
  
  public int getSortColumn()
  {
    return this.sortColumn;
  }

  public void setSortColumn(int sortColumn)
  {
    this.sortColumn = sortColumn;
  }

  public boolean isSortDescending()
  {
    return this.sortDescending;
  }

  public void setSortDescending(boolean sortDescending)
  {
    this.sortDescending = sortDescending;
  }

  // Linear search, first through the cells and then through the row strips. It returns -1 for null
  // or for any component that is neither, so the focused-row helpers give -1 when nothing in the
  // table has focus.
  public int getRowOf(JComponent pane)
  {
    for (int r = 0; r < panes.getRowCount(); r++)
      for (int c = 0; c < panes.getColumnCount(); c++)
        if (panes.get(r, c) == pane)
          return r;
    for (int r = 0; r < this.rowSelectors.size(); r++)
      if (this.rowSelectors.get(r) == pane)
        return r;
    return -1;
  }
  
  // Column counterpart of getRowOf. It searches cells first and then the column strips, and
  // returns -1 when there is no match.
  public int getColumnOf(JComponent pane)
  {
    for (int r = 0; r < panes.getRowCount(); r++)
      for (int c = 0; c < panes.getColumnCount(); c++)
        if (panes.get(r, c) == pane)
          return c;
    for (int c = 0; c < this.colSelectors.size(); c++)
      if (this.colSelectors.get(c) == pane)
        return c;
    return -1;
  }
  
  // Counts the selected row strips. Callers use a non-zero count to decide that row operations
  // apply.
  public int getSelectedRowCount()
  {
    int count = 0;
    for (RowSelect r : rowSelectors)
      if (r.isSelected())
        count++;
    return count;
  }
  
  public int getSelectedColumnCount()
  {
    int count = 0;
    for (ColSelect c : colSelectors)
      if (c.isSelected())
        count++;
    return count;
  }
  
  // Only direct children of the panel are checked. Those are the cells, the strips and the pooled
  // hidden cells.
  private JComponent getFocusedComponent()
  {
    for (Component c : panel.getComponents())
      if (c.isFocusOwner())
        return (JComponent) c;
    return null;
  }
  
  public int getFocusedRow()
  {
    return getRowOf(getFocusedComponent());
  }
  
  public int getFocusedColumn()
  {
    return getColumnOf(getFocusedComponent());
  }
  
  // With a header row, the title is the plain text of row 0. Otherwise, or when that text is
  // empty, a numbered title with a 1-based index is used, so column index 2 is shown as column 3.
  public String getColumnTitle(int col)
  {
    String title = "";
    if (colHeader)
      title = panes.get(0, col).getPlainText();
    if (title.equals(""))
      title = MessageFormat.format(resourceBundle.getString("col.0"), col + 1);
    return title;
  }
  
  public String getText(int row, int col)
  {
    return panes.get(row, col).getText();
  }

  public void setText(int row, int col, String text)
  {
    panes.get(row, col).setText(text);
  }

  // Refused when rows are locked or the limit is reached. Each new cell takes its column's width,
  // and the new strip goes to the same index so that strips stay aligned with rows.
  public boolean insertRowAt(int r)
  {
    if (fixedRowCount == -1 && panes.getRowCount() < ROW_LIMIT)
    {
      panes.insertRowAt(r);
  
      for (int c = 0; c < panes.getColumnCount(); c++)
      {
        CellEditor cell = acquireCellEditor("", widths.get(c));
        panes.set(r, c, cell);
      }
      RowSelect sel = createRowSelector();
      rowSelectors.add(r, sel);
      panel.add(sel);
      
      refresh();
      return true;
    }
    return false;
  }

  // Refuses when rows are locked, the index is out of range, or only one row is left, so the table
  // keeps at least one row. The cells are pooled before the grid row is removed.
  public boolean deleteRowAt(int r)
  {
    if (fixedRowCount != -1)
      return false;
    if (panes.getRowCount() >= 2 && r >= 0 && r < panes.getRowCount())
    {
      for (int c = 0; c < panes.getColumnCount(); c++)
      {
        CellEditor cell = panes.get(r, c);
        recycleCellEditor(cell);
      }
  
      panes.deleteRowAt(r);
      
      RowSelect sel = rowSelectors.get(r);
      panel.remove(sel);
      rowSelectors.remove(r);
      
      refresh();
      return true;
    }
    return false;
  }
  
  // Adds a row first if there are none, so that the new column gets a cell. A sort column at or
  // after c moves right: with sortColumn 2, inserting at 1 makes it 3, and inserting at 3 leaves
  // it at 2.
  public boolean insertColumnAt(int c, int width)
  {
    if (panes.getRowCount() == 0)
      insertRowAt(0);
    
    panes.insertColumnAt(c);
    widths.add(c, width);

    for (int r = 0; r < panes.getRowCount(); r++)
    {
      CellEditor cell = acquireCellEditor("", width);
      panes.set(r, c, cell);
    }
    ColSelect sel = createColumnSelector();
    colSelectors.add(c, sel);
    panel.add(sel);
    
    if (sortColumn >= c)
      sortColumn++;
    refresh();
    return true;
  }
  
  // Keeps at least one column. The cells are pooled, then the width, grid column and strip are
  // removed at the same index.
  public boolean deleteColumnAt(int c)
  {
    if (panes.getColumnCount() >= 2 && c >= 0 && c < panes.getColumnCount())
    {
      for (int r = 0; r < panes.getRowCount(); r++)
      {
        CellEditor cell = panes.get(r, c);
        recycleCellEditor(cell);
      }

      panes.deleteColumnAt(c);
      widths.remove(c);
      ColSelect sel = colSelectors.get(c);
      panel.remove(sel);
      colSelectors.remove(c);

      // Sort columns after c shift left, and deleting the sort column itself turns sorting off.
      if (sortColumn > c)
        sortColumn--;
      else if (sortColumn == c)
        sortColumn = -1;
      refresh();
      return true;
    }
    return false;
  }

  // A row counts as empty only when every cell reports isEmpty.
  public boolean isRowEmpty(int r)
  {
    for (int c = 0; c < getColumnCount(); c++)
      if (!panes.get(r, c).isEmpty())
        return false;
    return true;
  }

  public boolean isColumnEmpty(int c)
  {
    for (int r = 0; r < getRowCount(); r++)
      if (!panes.get(r, c).isEmpty())
        return false;
    return true;
  }
  
  // Context menu for a right-click outside the cells. A focused cell shows its own menu. Otherwise
  // a row or column selection shows the menu of the first cell of each selected line. With no
  // selection, a table-level menu is built.
  public void showPopup(Component c, Point p)
  {
    // The permanent owner is used, so a cell still counts as focused while a popup or other
    // temporary focus holder is active.
    Component focused = FocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
    if (focused instanceof CellEditor)
      ((CellEditor) focused).showPopup(c, p);
    else if (getSelectedRowCount() > 0)
    {
      for (int r = 0; r < getRowCount(); r++)
        if (rowSelectors.get(r).isSelected())
          getCellEditor(r, 0).showPopup(c, p);
    }
    else if (getSelectedColumnCount() > 0)
    {
      for (int col = 0; col < getColumnCount(); col++)
        if (colSelectors.get(col).isSelected())
          getCellEditor(0, col).showPopup(c, p);
    }
    else
    {
      JPopupMenu popup = new JPopupMenu();
      
      // Paste entries appear only when the clipboard holds table data. If the internal object
      // cannot be fetched, data stays null and both entries are offered, subject to the row lock.
      if (TransferHelper.checkClipboard(TransferHandler.COPY_OR_MOVE) && TransferHelper.isTable())
      {
        TableTransfer data = null;
        try
        {
          data = (TableTransfer) TransferHelper.getLastTransfer().getTransferData(TableTransfer.internalFlavor);
        }
        catch (Exception e3)
        {}
        
        if ((data == null || data.isOrientRow()) && fixedRowCount == -1)
          popup.add(new AbstractAction(resourceBundle.getString("paste.rows.at.end"))
          {
            public void actionPerformed(ActionEvent e)
            {
              // The paste action runs synchronously, so this flag is visible to importData during
              // the call and is cleared right after it.
              isPasteLastRow = true;
              // The shared paste action acts on the component that is the event source, so the
              // source is set to the panel to reach this table's handler.
              e.setSource(panel);
              TransferHandler.getPasteAction().actionPerformed(e);
              isPasteLastRow = false;
            }
          });
        if (data == null || data.isOrientColumn())
          popup.add(new AbstractAction(resourceBundle.getString("paste.columns.at.end"))
          {
            public void actionPerformed(ActionEvent e)
            {
              isPasteLastColumn = true;
              e.setSource(panel);
              TransferHandler.getPasteAction().actionPerformed(e);
              isPasteLastColumn = false;
            }
          });
      }
      
      // Both insert actions pass no count, so each one asks the user how many to add at the end.
      if (fixedRowCount == -1)
        popup.add(new InsertRowsAction(resourceBundle.getString("add.row.s.at.end"), getRowCount()));
      popup.add(new InsertColumnsAction(resourceBundle.getString("add.column.s.at.end"), getColumnCount()));
      // Re-apply and clear entries exist only while a sort column is set. The re-apply label names
      // that column and the sort direction.
      if (sortColumn != -1)
      {
        popup.addSeparator();
        popup.add(new AbstractAction(MessageFormat.format(
            resourceBundle.getString("re.apply.sort.0.1"), getColumnTitle(sortColumn),
            sortDescending ? resourceBundle.getString("descending") : resourceBundle.getString("ascending")))
        {
          public void actionPerformed(ActionEvent e)
          {
            doSortByColumn();
            refresh();
          }
        });
        popup.add(new AbstractAction(resourceBundle.getString("clear.sort"))
        {
          public void actionPerformed(ActionEvent e)
          {
            // Only forgets the sort column. The current row order stays as it is.
            sortColumn = -1;
          }
        });
      }
        
      buildSharedPopup(popup);
      
      popup.show(c, p.x, p.y);
    }
  }
  
  // Entries shared by the table menu and every cell menu: equal column widths and the two header
  // toggles.
  protected void buildSharedPopup(JPopupMenu popup)
  {
    popup.addSeparator();
    popup.add(new AbstractAction(resourceBundle.getString("auto.space.all.columns"))
    {
      public void actionPerformed(ActionEvent e)
      {
        // Spreads the current total width evenly using integer division. Widths 50, 60 and 75
        // total 185 and each become 61, so 2 pixels are lost. With no columns the loops do nothing
        // and no division happens.
        int total = 0;
        int n = widths.size();
        for (Integer i : widths)
          total += i;
        widths.clear();
        for (int i = 0; i < n; i++)
          widths.add(total / n);
          
        panel.revalidate();
        fireChangeEvent();
      }
    });

    popup.addSeparator();
    // Double-brace initialiser: the listener is attached in the item's own constructor, so
    // toggling the item updates the header flag and notifies listeners.
    popup.add(new JCheckBoxMenuItem(resourceBundle.getString("include.row.header"), isRowHeader())
    {{
      addItemListener(new ItemListener()
      {
        public void itemStateChanged(ItemEvent e)
        {
          setRowHeader(isSelected());
          fireChangeEvent();
        }
      });
    }});
    popup.add(new JCheckBoxMenuItem(resourceBundle.getString("include.column.header"), isColHeader())
    {{
      addItemListener(new ItemListener()
      {
        public void itemStateChanged(ItemEvent e)
        {
          setColHeader(isSelected());
          fireChangeEvent();
        }
      });
    }});
  }

  // Sorts rows by the sort column using SmartSortValue order, reversed when descending. The last
  // argument is 1 when the first row is a header and 0 otherwise. With no sort column, nothing
  // happens.
  public void doSortByColumn()
  {
    if (sortColumn != -1)
      panes.sortRows(new Comparator<CellEditor>()
      {
        public int compare(CellEditor e1, CellEditor e2)
        {
          SmartSortValue v1 = new SmartSortValue(e1.getPlainText());
          SmartSortValue v2 = new SmartSortValue(e2.getPlainText());
          return sortDescending ? v2.compareTo(v1) : v1.compareTo(v2);
        }
      }, sortColumn, colHeader ? 1 : 0);
  }

  // Sort key that orders leading numbers numerically. For example "9 items" sorts before "10
  // items", whereas a plain string comparison would put "10" first.
  public static class SmartSortValue implements Comparable<SmartSortValue>
  {
    private String value;
    private boolean hasPrefix;
    private double prefix;
    private SmartSortValue suffix;

    public SmartSortValue(String val)
    {
      value = val;

      // remove html tags from value
      value = value.replaceAll("<[^>]*>", "");
      // unescape html entities
      value = value.replaceAll("&nbsp;", " ");
      value = value.replaceAll("&#160;", " ");
      // trim
      value = value.trim();
      
      // Matches an optional minus sign, at least one digit, and an optional fraction at the very
      // start. "3." matches and becomes 3.0.
      Matcher numCheck = Pattern.compile("\\A-?[0-9]+(\\.[0-9]*)?").matcher(value);
      if (numCheck.find())
      {
        // The text after the number, minus one optional "%" and then one optional "-", becomes a
        // nested key. "10%-b" gives 10 with suffix "b", and "1.5 kg" gives 1.5 with suffix "kg"
        // after trimming. The recursion ends because each level consumes at least one digit.
        hasPrefix = true;
        prefix = Double.valueOf(value.substring(0, numCheck.end()));
        String remainder = value.substring(numCheck.end());
        if (remainder.startsWith("%"))
          remainder = remainder.substring(1);
        if (remainder.startsWith("-"))
          remainder = remainder.substring(1);
        suffix = new SmartSortValue(remainder);
      }
    }

    /**
     * Uses numeric order when both values start with numbers and falls back to the suffixes on a
     * tie, so "2a" sorts before "2b". If either value lacks a number, the whole cleaned strings
     * are compared, so "10" sorts before "abc" and "item10" before "item2".
     */
    public int compareTo(SmartSortValue other)
    {
      if (hasPrefix && other.hasPrefix)
      {
        if (prefix == other.prefix)
          return suffix.compareTo(other.suffix);
        else
          return new Double(prefix).compareTo(other.prefix);
      }
      else
        return value.compareTo(other.value);
    }

    public String toString()
    {
      return value;
    }
  }

  // Deselects every strip, and collapses text selections in cells that do not have focus. It
  // refreshes only when a strip was actually deselected, because only strips drive cell
  // highlighting in layout.
  protected void clearSelection()
  {
    boolean change = false;
    for (RowSelect r : rowSelectors)
    {
      change |= r.isSelected();
      r.setSelected(false);
    }
    for (ColSelect c : colSelectors)
    {
      change |= c.isSelected();
      c.setSelected(false);
    }
    for (int c = 0; c < getColumnCount(); c++)
      for (int r = 0; r < getRowCount(); r++)
      {
        CellEditor cell = panes.get(r, c);
        if (cell.getSelectionEnd() != cell.getSelectionStart() && !cell.hasFocus())
          cell.setSelectionEnd(cell.getSelectionStart());
      }
    if (change)
      refresh();
  }

  // A cell counts as selected when its whole row or its whole column is.
  public boolean isSelected(int row, int col)
  {
    return rowSelectors.get(row).isSelected() || colSelectors.get(col).isSelected();
  }
  
  // Returns 0 when nothing is selected, the same value as for a selection ending at row 0. The
  // three helpers below follow the same rule.
  private int getLastSelectedRow()
  {
    int at = 0;
    for (int r = 0; r < rowSelectors.size(); r++)
      if (rowSelectors.get(r).isSelected())
        at = r;
    return at;
  }

  private int getFirstSelectedRow()
  {
    int at = 0;
    for (int r = 0; r < rowSelectors.size(); r++)
      if (rowSelectors.get(r).isSelected())
      {
        at = r;
        break;
      }
    return at;
  }

  private int getLastSelectedColumn()
  {
    int at = 0;
    for (int r = 0; r < colSelectors.size(); r++)
      if (colSelectors.get(r).isSelected())
        at = r;
    return at;
  }

  private int getFirstSelectedColumn()
  {
    int at = 0;
    for (int r = 0; r < colSelectors.size(); r++)
      if (colSelectors.get(r).isSelected())
      {
        at = r;
        break;
      }
    return at;
  }

  // Validates the viewport straight away, so that layout and drop positions are current before the
  // repaint.
  protected void refresh()
  {
    panel.invalidate();
    scroll.getViewport().validate();
    revalidate();
    panel.repaint();
  }

  public boolean isColHeader()
  {
    return colHeader;
  }

  // The flag affects row-0 shading, column titles and whether sorting leaves row 0 in place.
  public void setColHeader(boolean colHeader)
  {
    this.colHeader = colHeader;
    refresh();
  }

  public boolean isRowHeader()
  {
    return rowHeader;
  }

  public void setRowHeader(boolean rowHeader)
  {
    this.rowHeader = rowHeader;
    refresh();
  }
  
  public void setFocus(int r, int c)
  {
    panes.get(r, c).requestFocus();
  }
  
  CellEditor getCellEditor(int r, int c)
  {
    return panes.get(r, c);
  }
  
  public int getFixedRowCount()
  {
    return fixedRowCount;
  }

  // Any value other than -1 locks row insertion, deletion, dragging and row pastes.
  public void setFixedRowCount(int fixedRowCount)
  {
    this.fixedRowCount = fixedRowCount;
  }
  
  // The new width applies at the next layout, and listeners are told because widths are part of
  // the table state.
  private void setColumnWidth(int column, int newWidth)
  {
    widths.set(column, newWidth);
    panel.revalidate();
    fireChangeEvent();
  }
  
  // Reports the content size plus 4 pixels, plus the horizontal scrollbar's height when it is
  // showing, so that a container can fit the whole table.
  @Override
  public Dimension getPreferredSize()
  {
    Dimension d = panel.getPreferredSize();
    d.height += 4;
    if (scroll.getHorizontalScrollBar().isVisible())
      d.height += scroll.getHorizontalScrollBar().getHeight();
    return d;
  }
  
  // The scroll pane fills the component inside its insets.
  @Override
  public void doLayout()
  {
    Dimension size = getSize();
    Insets insets = getInsets();
    scroll.setBounds(insets.left, insets.top,
        size.width - insets.left - insets.right, size.height - insets.top - insets.bottom);
  }

  // Converts a panel point into a drop boundary during a drag. Rows are targeted when rows are not
  // locked and either rows are selected or no columns are. Columns are targeted when columns are
  // selected. Otherwise both stay -1. The scan runs from the last strip back to find the one the
  // point is past.
  private void findDropTarget(Point pt)
  {
    dropCol = -1;
    dropRow = -1;
    if (isDragging && pt != null)
    {
      boolean isShift = false;
      if ((getSelectedRowCount() > 0 || getSelectedColumnCount() == 0 && !isShift) && fixedRowCount == -1)
      {
        for (int i = rowSelectors.size() - 1; i >= 0; i--)
          if (pt.getY() >= rowSelectors.get(i).getY())
          {
            // The upper half of a row drops before it and the lower half after it. For rows at
            // y=10 and y=31, each 20 high, y=45 passes row 1 but is below 31+10, so dropRow
            // becomes 2. A point above every row leaves -1.
            if (pt.getY() <= rowSelectors.get(i).getY() + rowSelectors.get(i).getHeight() / 2)
              dropRow = i;
            else
              dropRow = i + 1;
            break;
          }
      }
      else if (getSelectedColumnCount() > 0 || getSelectedRowCount() == 0 && isShift)
      {
        // Same half-way rule along x, using the column strips.
        for (int i = colSelectors.size() - 1; i >= 0; i--)
          if (pt.getX() >= colSelectors.get(i).getX())
          {
            if (pt.getX() <= colSelectors.get(i).getX() + colSelectors.get(i).getWidth() / 2)
              dropCol = i;
            else
              dropCol = i + 1;
            break;
          }
      }
    }
  }

  // Rich-text editor for one cell. Its width comes from the column, and its preferred height
  // follows its wrapped content. It also handles the table's key navigation, modifier selection
  // and bulk formatting.
  public class CellEditor extends SpellCheckedEditor
  {
    /**
     * Width used for wrapping in getPreferredSize. Layout updates it from the column width before
     * measuring.
     */
    int width = 100;

    public CellEditor(String s, int width)
    {
      // Each cell gets its own HTML document.
      this(s, width, new HTMLDocument());
    }

    public CellEditor(String s, int width, HTMLDocument doc)
    {
      super(doc);
      this.width = width;

      setText(s);
      
      // The panel draws the grey grid lines in the 1-pixel gaps between cells, so it is repainted
      // whenever a cell's size changes.
      addComponentListener(new ComponentAdapter()
      {
        public void componentResized(ComponentEvent e)
        {
          panel.repaint();
        }
      });
      addFocusListener(new FocusListener()
      {
        public void focusGained(FocusEvent e)
        {
          forwardFocusEvent(e);
        }
        
        public void focusLost(FocusEvent e)
        {
          // When focus moves permanently to another component, the text selection is collapsed, so
          // selections do not linger in cells that lost focus.
          if (e.getOppositeComponent() != null && !e.isTemporary() && 
              getSelectionEnd() != getSelectionStart())
            setSelectionEnd(getSelectionStart());
          forwardFocusEvent(e);
        }
        
        // Events are forwarded only when focus crosses the table's boundary. Table listeners
        // therefore see focus entering and leaving the table, but not moves between its cells.
        private void forwardFocusEvent(FocusEvent e)
        {
          if (e.getOppositeComponent() != null &&
              !RichTextTable.this.isAncestorOf(e.getOppositeComponent()))
            RichTextTable.this.processFocusEvent(e);
        }
      });
    }

    @Override
    public int getEditorContext()
    {
      return TransferHandler.COPY | TransferHandler.MOVE;
    }

    /**
     * Delegates to the table: a cell is selected when its row or column strip is.
     */
    @Override
    public boolean isSelected()
    {
      return RichTextTable.this.isSelected(getRowOf(this), getColumnOf(this));
    }

    /**
     * Deselect the selected cells in the table
     */
    @Override
    public void clearItemSelection()
    {
      RichTextTable.this.clearSelection();
    }

    /**
     * Builds the cell's context menu. Row entries appear only when rows are unlocked and no
     * columns are selected, column entries only when no rows are selected, and sorting only when
     * no rows and at most one column are selected. Shared entries come last.
     */
    @Override
    public void buildPopup(JPopupMenu popup, Component c)
    {
      // Position taken when the menu is built. The actions below use these captured indices when
      // clicked.
      final int curCol = getColumnOf(this);
      final int curRow = getRowOf(this);
      
      super.buildPopup(popup, c);
      popup.add(new JSeparator());

      // With at most one row selected, the insert actions carry no count and ask for one. With
      // more, they insert exactly as many rows as are selected.
      if (fixedRowCount == -1 && getSelectedColumnCount() == 0)
      {
        if (getSelectedRowCount() <= 1)
        {
          popup.add(new InsertRowsAction(resourceBundle.getString("insert.row.s.before"), curRow));
          popup.add(new InsertRowsAction(resourceBundle.getString("insert.row.s.after"), curRow + 1));
        }
        else
        {
          // For example, selecting rows 2 to 4 offers to insert 3 rows at 2 or at 5.
          popup.add(new InsertRowsAction(MessageFormat.format(
              resourceBundle.getString("insert.0.rows.before.selection"), getSelectedRowCount()),
              getFirstSelectedRow(), getSelectedRowCount()));
          popup.add(new InsertRowsAction(MessageFormat.format(
              resourceBundle.getString("insert.0.rows.after.selection"), getSelectedRowCount()),
              getLastSelectedRow() + 1, getSelectedRowCount()));
        }
        popup.addSeparator();
      }
      
      if (getSelectedRowCount() == 0)
      {
        if (getSelectedColumnCount() <= 1)
        {
          popup.add(new InsertColumnsAction(resourceBundle.getString("insert.column.s.before"), curCol));
          popup.add(new InsertColumnsAction(resourceBundle.getString("insert.column.s.after"), curCol + 1));
        }
        else
        {
          popup.add(new InsertColumnsAction(MessageFormat.format(
              resourceBundle.getString("insert.0.columns.before.selection"), getSelectedColumnCount()),
              getFirstSelectedColumn(), getSelectedColumnCount()));
          popup.add(new InsertColumnsAction(MessageFormat.format(
              resourceBundle.getString("insert.0.columns.after.selection"), getSelectedColumnCount()),
              getLastSelectedColumn() + 1, getSelectedColumnCount()));
        }
        popup.addSeparator();
      }
      
      if (fixedRowCount == -1 && getSelectedColumnCount() == 0)
      {
        if (getSelectedRowCount() == 0)
          popup.add(new AbstractAction(resourceBundle.getString("delete.row"))
          {
            public void actionPerformed(ActionEvent e)
            {
              // A result of 0 means the user chose "yes" in the YES_NO dialog.
              if (0 == JOptionPane.showConfirmDialog(Commons.getAppFrame(),
                  resourceBundle.getString("are.you.sure.you.want.to.delete.the.current.row"),
                  Commons.getAppName(), JOptionPane.YES_NO_OPTION))
              {
                deleteRowAt(curRow);
                fireChangeEvent();
              }
            }
          });
        else
          popup.add(new AbstractAction(MessageFormat.format(
              resourceBundle.getString("delete.selected.row.0"), getSelectedRowCount() > 1 ? "s" : ""))
          {
            public void actionPerformed(ActionEvent e)
            {
              if (0 == JOptionPane.showConfirmDialog(Commons.getAppFrame(),
                  resourceBundle.getString("are.you.sure.you.want.to.delete.the.selected.row.s"),
                  Commons.getAppName(), JOptionPane.YES_NO_OPTION))
              {
                // The index advances only when nothing was deleted, because a deletion shifts the
                // next row into index i. The loop stops when one row is left. With rows 1 and 2 of
                // 4 selected, i visits 0 and 1, deletes 1 twice, and ends at the unselected row.
                for (int i = 0; i < panes.getRowCount() && panes.getRowCount() > 1;)
                  if (rowSelectors.get(i).isSelected())
                    deleteRowAt(i);
                  else
                    i++;
                clearSelection();
                fireChangeEvent();
              }
            }
          });
      }
      
      // Column entries mirror the row entries: a single column when nothing is selected, otherwise
      // every selected column.
      if (getSelectedRowCount() == 0)
      {
        if (getSelectedColumnCount() == 0)
          popup.add(new AbstractAction(resourceBundle.getString("delete.column"))
          {
            public void actionPerformed(ActionEvent e)
            {
              if (0 == JOptionPane.showConfirmDialog(Commons.getAppFrame(),
                  resourceBundle.getString("are.you.sure.you.want.to.delete.the.current.column"),
                  Commons.getAppName(), JOptionPane.YES_NO_OPTION))
              {
                deleteColumnAt(curCol);
                fireChangeEvent();
              }
            }
          });
        else
          popup.add(new AbstractAction(MessageFormat .format(
              resourceBundle.getString("delete.selected.column.0"), getSelectedColumnCount() > 1 ? "s" : ""))
          {
            public void actionPerformed(ActionEvent e)
            {
              if (0 == JOptionPane
                  .showConfirmDialog(Commons.getAppFrame(), resourceBundle
                      .getString("are.you.sure.you.want.to.delete.the.selected.column.s"), Commons.getAppName(),
                      JOptionPane.YES_NO_OPTION))
              {
                // Same in-place deletion walk as for rows. At least one column always remains.
                for (int i = 0; i < panes.getColumnCount() && panes.getColumnCount() > 1;)
                  if (colSelectors.get(i).isSelected())
                    deleteColumnAt(i);
                  else
                    i++;
                clearSelection();
                fireChangeEvent();
              }
            }
          });
      }
      
      // The submenu sorts by the clicked column in either direction, and the sort column is
      // remembered for a later re-apply.
      if (getSelectedRowCount() == 0 && getSelectedColumnCount() <= 1)
      {
        popup.addSeparator();
        JMenu sortSubMenu = new JMenu(MessageFormat
            .format(resourceBundle.getString("sort.by.0"), getColumnTitle(curCol)));
        sortSubMenu.add(new AbstractAction(resourceBundle.getString("ascending1"))
        {
          public void actionPerformed(ActionEvent e)
          {
            setSortColumn(curCol, false);
          }
        });
        sortSubMenu.add(new AbstractAction(resourceBundle.getString("descending1"))
        {
          public void actionPerformed(ActionEvent e)
          {
            setSortColumn(curCol, true);
          }
        });
        popup.add(sortSubMenu);
        if (sortColumn != -1)
        {
          popup.add(new AbstractAction(MessageFormat.format(
              resourceBundle.getString("re.apply.sort.0.1"),
              getColumnTitle(sortColumn),
              sortDescending ? resourceBundle.getString("descending2") : resourceBundle.getString("ascending2")))
          {
            public void actionPerformed(ActionEvent e)
            {
              doSortByColumn();
              refresh();
              fireChangeEvent();
            }
          });
          popup.add(new AbstractAction(resourceBundle.getString("clear.sort"))
          {
            public void actionPerformed(ActionEvent e)
            {
              setSortColumn(-1, false);
            }
          });
        }
      }
      buildSharedPopup(popup);
    }
    
    /**
     * Passing -1 forgets the sort without reordering rows. Any other column is sorted at once.
     * Listeners are told in both cases.
     */
    private void setSortColumn(int col, boolean descending)
    {
      sortColumn = col;
      if (col != -1)
      {
        sortDescending = descending;
        doSortByColumn();
        refresh();
      }
      fireChangeEvent();
    }
    
    /**
     * Only stores the width. The next getPreferredSize call applies it.
     */
    public void setEditorWidth(int width)
    {
      this.width = width;
    }

    /**
     * Fixes the root view's width to the cell width minus the margins, with unlimited height, so
     * the HTML reflows, then returns that width and the wrapped height plus 5. Row height is the
     * maximum of this value across the row.
     */
    public Dimension getPreferredSize()
    {
      View view = getUI().getRootView(this);
      view.setSize(width - getMargin().left - getMargin().right, Integer.MAX_VALUE);
      Dimension d = new Dimension();
      d.width = width;
      d.height = (int) view.getPreferredSpan(View.Y_AXIS) + 5;
      return d;
    }
    
    /**
     * Adds grid navigation on top of normal editing. Tab and Shift-Tab move cell by cell and wrap.
     * The arrow keys leave the cell only when the editor did not move the caret. After a key
     * press, modifiers extend the set of picked cells and plain keys clear it.
     */
    @Override
    protected void processKeyEvent(KeyEvent e)
    {
      CellEditor movedToCell = null;
      // The arrow branches below use the same id test with their own key codes, as their trailing
      // comments show.
      if (e.getID() == 401 && e.getKeyCode() == 9) // KeyEvent.VK_TAB
      {
        // handle tab navigation for the table
        int row = getRowOf(this);
        int col = getColumnOf(this);
        // Shift-Tab from (0,0) wraps to the last cell. Tab from the last cell of a 3x2 table, row
        // 2 column 1, makes column 2 equal the column count, moves to row 3, which equals the row
        // count, and wraps to (0,0).
        if ((e.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) != 0)
        {
          // shift-tab
          if (--col < 0)
          {
            row--;
            col = getColumnCount() - 1;
            if (row < 0)
              row = getRowCount() - 1;
          }
        }
        else
        {
          // tab
          if (++col == getColumnCount())
          {
            row++;
            col = 0;
            if (row == getRowCount())
              row = 0;
          }
        }
        // The target cell gets its caret at the end of its text before it takes focus.
        JTextPane tp = panes.get(row, col);
        tp.setCaretPosition(tp.getDocument().getLength());
        tp.requestFocus();
      }
      else if (e.getID() == 401 && e.getKeyCode() == 38) // KeyEvent.VK_UP
      {
        // The editor handles the key first. An unchanged caret means it was already at the edge,
        // so focus moves to the neighbouring cell if there is one.
        int pos = getCaretPosition();
        super.processKeyEvent(e); // let the text panel process the key
        if (pos == getCaretPosition())
        {
          // caret position wasn't moved, move up to previous row
          int row = getRowOf(this);
          int col = getColumnOf(this);
          if (row > 0)
          {
            CellEditor tp = panes.get(row - 1, col);
            tp.setCaretPosition(tp.getDocument().getLength());
            tp.requestFocus();
            movedToCell = tp;
          }
        }
      }
      else if (e.getID() == 401 && e.getKeyCode() == 40) // KeyEvent.VK_DOWN
      {
        int pos = getCaretPosition();
        super.processKeyEvent(e); // let the text panel process the key
        if (pos == getCaretPosition())
        {
          // caret position wasn't moved, move down to next row
          int row = getRowOf(this);
          int col = getColumnOf(this);
          if (row < getRowCount() - 1)
          {
            CellEditor tp = panes.get(row + 1, col);
            tp.setCaretPosition(tp.getDocument().getLength());
            tp.requestFocus();
            movedToCell = tp;
          }
        }
      }
      else if (e.getID() == 401 && e.getKeyCode() == 37) // KeyEvent.VK_LEFT
      {
        int pos = getCaretPosition();
        super.processKeyEvent(e); // let the text panel process the key
        if (pos == getCaretPosition())
        {
          // caret position wasn't moved, move left to previous cell
          int row = getRowOf(this);
          int col = getColumnOf(this);
          if (col > 0)
          {
            CellEditor tp = panes.get(row, col - 1);
            tp.setCaretPosition(tp.getDocument().getLength());
            tp.requestFocus();
            movedToCell = tp;
          }
        }
      }
      else if (e.getID() == 401 && e.getKeyCode() == 39) // KeyEvent.VK_RIGHT
      {
        int pos = getCaretPosition();
        super.processKeyEvent(e); // let the text panel process the key
        if (pos == getCaretPosition())
        {
          // caret position wasn't moved, move right to next cell
          int row = getRowOf(this);
          int col = getColumnOf(this);
          if (col < getColumnCount() - 1)
          {
            CellEditor tp = panes.get(row, col + 1);
            // Unlike the other directions, moving right puts the caret at position 1 of the target
            // cell.
            tp.setCaretPosition(1);
            tp.requestFocus();
            movedToCell = tp;
          }
        }
      }
      else
        super.processKeyEvent(e);
      
      // Only key-press events reach this step. The table is refreshed so that pick highlighting
      // follows.
      if (e.getID() == 401)
      {
        // When a modifier is held and focus actually moved, both the old and the new cell are
        // picked and the new cell's text is fully selected. A plain key press empties the set.
        if (e.isControlDown() || e.isShiftDown() || e.isAltDown())
        {
          if (movedToCell != null)
          {
            cherryPickedCells.add(this);
            cherryPickedCells.add(movedToCell);
            movedToCell.selectAll();
          }
        }
        else
          cherryPickedCells.clear();
        
        refresh();
      }
    }

    public RichTextTable getTable()
    {
      return RichTextTable.this;
    }
    
    /**
     * Control-click toggles this cell in the picked set. Shift-click adds the rectangle between
     * the focused cell and this one. Other button events clear the set and then behave normally.
     * Events with no button, such as enter and exit, pass straight through.
     */
    @Override
    protected void processMouseEvent(MouseEvent e)
    {
      // Only the press acts, so the matching click and release events are absorbed and do not move
      // the caret.
      if (e.isControlDown() && e.getButton() == MouseEvent.BUTTON1)
      {
        if (e.getID() == MouseEvent.MOUSE_PRESSED)
        {
          if (cherryPickedCells.contains(this))
            cherryPickedCells.remove(this);
          else
          {
            cherryPickedCells.add(this);
            selectAll();
          }
          requestFocus();
          refresh();
        }
      }
      else if (e.isShiftDown() && e.getButton() == MouseEvent.BUTTON1)
      {
        // Only the press acts here as well.
        if (e.getID() == MouseEvent.MOUSE_PRESSED)
        {
          // At the time of the press the previously focused cell still owns focus, so it is the
          // corner opposite this cell.
          int startRow = getFocusedRow();
          int startCol = getFocusedColumn();
          int endRow = getRowOf(this);
          int endCol = getColumnOf(this);
          if (startRow > endRow)
          {
            int save = startRow;
            startRow = endRow;
            endRow = save;
          }
          if (startCol > endCol)
          {
            int save = startCol;
            startCol = endCol;
            endCol = save;
          }
          // The corners are ordered first. With focus at (1,0) and a click at (3,2), the nine
          // cells in rows 1 to 3 and columns 0 to 2 are picked. If no table child has focus, the
          // start is -1 and the >= 0 guards stop both loops at once.
          for (int c = startCol; c >= 0 && c <= endCol; c++)
          {
            for (int r = startRow; r >= 0 && r <= endRow; r++)
            {
              CellEditor cell = panes.get(r, c);
              cherryPickedCells.add(cell);
            }
            selectAll();
          }
          requestFocus();
          refresh();
        }
      }
      else if (e.getButton() != MouseEvent.NOBUTTON)
      {
        // A normal click ends any multi-cell pick before the editor handles the event.
        cherryPickedCells.clear();
        super.processMouseEvent(e);
        refresh();
      }
      else
        super.processMouseEvent(e);
    }
    
    /**
     * Sets bold on each picked cell's input attributes and applies them over the whole document,
     * merging with the existing attributes rather than replacing them. The italic and underline
     * methods below work the same way.
     */
    protected void setAllBold(boolean bold)
    {
      for (CellEditor cell : cherryPickedCells)
      {
        MutableAttributeSet attr = cell.getStyledEditorKit().getInputAttributes();
        SimpleAttributeSet sas = new SimpleAttributeSet();
        StyleConstants.setBold(sas, bold);
        StyleConstants.setBold(attr, bold);
        int length = cell.getStyledDocument().getLength();
        cell.getStyledDocument().setCharacterAttributes(0, length, attr, false);
      }
    }

    protected void setAllItalic(boolean italic)
    {
      for (CellEditor cell : cherryPickedCells)
      {
        MutableAttributeSet attr = cell.getStyledEditorKit().getInputAttributes();
        SimpleAttributeSet sas = new SimpleAttributeSet();
        StyleConstants.setItalic(sas, italic);
        StyleConstants.setItalic(attr, italic);
        int length = cell.getStyledDocument().getLength();
        cell.getStyledDocument().setCharacterAttributes(0, length, attr, false);
      }
    }

    protected void setAllUnderline(boolean underline)
    {
      for (CellEditor cell : cherryPickedCells)
      {
        MutableAttributeSet attr = cell.getStyledEditorKit().getInputAttributes();
        SimpleAttributeSet sas = new SimpleAttributeSet();
        StyleConstants.setUnderline(sas, underline);
        StyleConstants.setUnderline(attr, underline);
        int length = cell.getStyledDocument().getLength();
        cell.getStyledDocument().setCharacterAttributes(0, length, attr, false);
      }
    }

    /**
     * Applies a text colour to the whole of every picked cell. The colour is written both as a CSS
     * color attribute and as a FONT tag attribute holding the same hex string.
     */
    protected void setAllForegroundColor(Color color)
    {
      for (CellEditor cell : cherryPickedCells)
      {
        SimpleAttributeSet sas = new SimpleAttributeSet();
        
        SimpleAttributeSet inner = new SimpleAttributeSet();
        // The FONT entry carries the colour as an HTML attribute, in addition to the CSS form
        // added just below.
        inner.addAttribute(HTML.Attribute.COLOR, formatColor(color));

        StyleSheet htmlDoc = new StyleSheet();
        // A standalone style sheet is used only to convert the hex string into the CSS attribute
        // value.
        htmlDoc.addCSSAttribute(sas, CSS.Attribute.COLOR, formatColor(color));
        sas.addAttribute(HTML.Tag.FONT, inner);
        
        int length = cell.getStyledDocument().getLength();
        cell.getStyledDocument().setCharacterAttributes(0, length, sas, false);
      }
    }

    /**
     * Applies a background colour to the whole of every picked cell, using the cell's own style
     * sheet to build the CSS background-color.
     */
    protected void setAllBackgroundColor(Color color)
    {
      for (CellEditor cell : cherryPickedCells)
      {
        SimpleAttributeSet sas = new SimpleAttributeSet();
        
        SimpleAttributeSet inner = new SimpleAttributeSet();
        ((HTMLDocument) cell.getDocument()).getStyleSheet().addCSSAttribute(inner, CSS.Attribute.BACKGROUND_COLOR, formatColor(color));
        // The same CSS set is added directly and also under a SPAN tag key.
        sas.addAttributes(inner);
        sas.addAttribute(HTML.Tag.SPAN, inner);
        int length = cell.getStyledDocument().getLength();
        cell.getStyledDocument().setCharacterAttributes(0, length, sas, false);
      }
    }
    
    /**
     * Lower-case six-digit hex with alpha dropped, for example Color(255, 128, 0) gives "#ff8000".
     */
    private String formatColor(Color color)
    {
      return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    }
  }

  // Factory hook that subclasses can override. Every new editor is passed through
  // configureCellEditor.
  protected CellEditor createCellEditor(String s, int width)
  {
    return configureCellEditor(new CellEditor(s, width));
  }
  
  // Cell change events reach the table's listeners unchanged, so listeners see per-cell edits as
  // well as structural changes.
  protected CellEditor configureCellEditor(CellEditor editor)
  {
    editor.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        forwardChangeEvent(e);
      }
    });
    return editor;
  }
  
  // Pool of hidden editors. They remain children of the panel, so reuse needs no add or remove,
  // and the most recently recycled editor is handed out first.
  private List<CellEditor> cellCache = new LinkedList<CellEditor>();

  // A pooled editor is re-enabled, because layout disables cells during a drag from this table,
  // and then gets its new text, width and visibility. Only a new editor is added to the panel.
  protected final CellEditor acquireCellEditor(String s, int width)
  {
    CellEditor cell = null;
    if (cellCache.size() > 0)
    {
      cell = cellCache.remove(0);
      if (!cell.isEnabled())
        cell.setEnabled(true);
      cell.setText(s);
      cell.setEditorWidth(width);
      cell.setVisible(true);
    }
    else
    {
      cell = createCellEditor(s, width);
      panel.add(cell);
    }
    return cell;
  }
  
  // Hides the cell without removing it from the panel, and puts it at the front of the pool.
  protected final void recycleCellEditor(CellEditor cell)
  {
    cell.setVisible(false);
    cellCache.add(0, cell);
  }
  
  // Holds the listeners registered through addChangeListener.
  private EventListenerList listeners = new EventListenerList();

  public void addChangeListener(ChangeListener l)
  {
    listeners.add(ChangeListener.class, l);
  }
  
  public void removeChangeListener(ChangeListener l)
  {
    listeners.remove(ChangeListener.class, l);
  }
  
  // EventListenerList stores pairs of class and listener in one array, hence the step of 2.
  // Listeners are called in array order.
  protected void forwardChangeEvent(ChangeEvent e)
  {
    Object[] list = listeners.getListenerList();
    for (int i = 0; i < list.length; i += 2)
      if (list[i].equals(ChangeListener.class))
        ((ChangeListener) list[i + 1]).stateChanged(e);
  }
  
  // Reports a whole-table change, with the table itself as the event source.
  public void fireChangeEvent()
  {
    forwardChangeEvent(new ChangeEvent(this));
  }
  
  // Inserts rows at a fixed index. A count of 0 makes the action ask the user, allowing 0 to 64.
  protected class InsertRowsAction extends AbstractAction
  {
    private int location;
    private int numRows;

    public InsertRowsAction(String name, int location, int numRows)
    {
      super(name);
      this.location = location;
      this.numRows = numRows;
    }

    public InsertRowsAction(String name, int location)
    {
      this(name, location, 0);
    }

    public void actionPerformed(ActionEvent e)
    {
      // A cancelled or empty answer inserts nothing. A non-number or a value outside 0 to 64 shows
      // an error and stops.
      if (this.numRows == 0)
      {
        String ans = JOptionPane.showInputDialog(RichTextTable.this,
            resourceBundle.getString("number.of.rows.to.insert"), 1);
        if (ans == null || ans.equals(""))
          return;
        
        try
        {
          numRows = Integer.parseInt(ans);
        }
        catch (NumberFormatException ex)
        {
          JOptionPane.showMessageDialog(RichTextTable.this, resourceBundle.getString("please.enter.a.whole.number"),
              Commons.getAppName(), JOptionPane.ERROR_MESSAGE);
          return;
        }
        // An answer of 0 passes this check and inserts nothing.
        if (numRows > 64 || numRows < 0)
        {
          JOptionPane.showMessageDialog(RichTextTable.this,
              resourceBundle.getString("please.enter.a.number.between.1.and.64"), Commons.getAppName(),
              JOptionPane.ERROR_MESSAGE);
          return;
        }
      }

      // don't allow a grid with no columns, any new rows should have a
      // column inserted into them.
      if (panes.getColumnCount() == 0)
      {
        // Inserting the first column also creates the first row, so one fewer row is inserted
        // afterwards.
        assert panes.getRowCount() == 0;
        insertColumnAt(0, 80);
        // we've already inserted one row, don't insert another
        numRows--;
      }

      // Every row goes in at the same index, so the new rows stack in front of the row that was
      // there.
      while (numRows-- > 0)
        insertRowAt(location);
      fireChangeEvent();
    }
  }
  
  // Column counterpart of InsertRowsAction, with the same prompt and the same limit of 0 to 64.
  protected class InsertColumnsAction extends AbstractAction
  {
    private int location;
    private int numColumns;

    public InsertColumnsAction(String name, int location, int numColumns)
    {
      super(name);
      this.location = location;
      this.numColumns = numColumns;
    }
    
    public InsertColumnsAction(String name, int location)
    {
      this(name, location, 0);
    }
    
    public void actionPerformed(ActionEvent e)
    {
      if (this.numColumns == 0)
      {
        String ans = JOptionPane.showInputDialog(RichTextTable.this,
            resourceBundle.getString("number.of.columns.to.insert"), 1);
        if (ans == null || ans.equals(""))
          return;
        
        try
        {
          numColumns = Integer.parseInt(ans);
        }
        catch (NumberFormatException ex)
        {
          JOptionPane.showMessageDialog(RichTextTable.this, resourceBundle.getString("please.enter.a.whole.number"),
              Commons.getAppName(), JOptionPane.ERROR_MESSAGE);
          return;
        }
        if (numColumns > 64 || numColumns < 0)
        {
          JOptionPane.showMessageDialog(RichTextTable.this,
              resourceBundle.getString("please.enter.a.number.between.1.and.64"), Commons.getAppName(),
              JOptionPane.ERROR_MESSAGE);
          return;
        }
      }
      // Each new column copies the width of the column at the location, or of the last column when
      // inserting at or past the end, or uses 80 when there are no columns. With widths [50, 60]
      // and location 2, the new column is 60 wide.
      while (numColumns-- > 0)
        insertColumnAt(location, widths.size() == 0 ? 80 : widths.get(location >= widths.size() ? widths.size() - 1
            : location));
      fireChangeEvent();
    }
  }
  
  // Clickable strip for one row or column. Pressing it selects the line or extends the selection
  // with Shift, and clicking a selected strip again deselects it. Dragging a selected strip starts
  // a transfer, and the popup trigger shows the menu for that line.
  protected abstract class Selector extends JPanel
  {
    /**
     * Whether this row or column is selected. It drives the strip's colour and the cell
     * highlighting during layout.
     */
    private boolean selected;
    private boolean activated;
    /**
     * Set when the popup opened on press, so that the release does not open it a second time on
     * platforms that signal on both.
     */
    private boolean isPressPopup;
    /**
     * Set when this press selected the strip, so that the following release does not immediately
     * deselect it.
     */
    private boolean isPressSelect;
    private final Border normalBorder = BorderFactory.createRaisedBevelBorder();
    private final Border activeBorder = BorderFactory.createLoweredBevelBorder();

    public Selector()
    {
      setBorder(normalBorder);
      setBackground(Colors.medium);
      setOpaque(true);
      
      addMouseListener(new MouseAdapter()
      {
        @Override
        public void mousePressed(MouseEvent e)
        {
          assert !isPressPopup;
          // Any strip press ends a cell-level pick.
          cherryPickedCells.clear();
          setActivated(true);
          // Shift extends the selection from the anchor to this strip instead of toggling this
          // strip alone.
          if ((e.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) == InputEvent.SHIFT_DOWN_MASK)
          {
            onSelected();
            extendSelection();
            isPressSelect = true;
          }
          else if (e.isPopupTrigger() || !isSelected())
          {
            // A popup trigger also selects the strip, so the menu's actions apply to this line.
            setSelected(true);
            isPressSelect = true;
            requestFocusInWindow();
          }
          if (e.isPopupTrigger())
          {
            showPopup(e.getPoint());
            isPressPopup = true;
          }
          refresh();
        }
        @Override
        public void mouseReleased(MouseEvent e)
        {
          setActivated(false);
          if (isPressPopup)
            isPressPopup = false;
          else if (e.isPopupTrigger())
            showPopup(e.getPoint());
          else if (isSelected() && !isPressSelect)
          {
            // A release on a strip that was already selected before the press acts as a toggle and
            // deselects it.
            setSelected(false);
            refresh();
          }
          isPressSelect = false;
          // A drag ended on this strip. exportDone performs the same reset on the normal
          // completion path.
          if (isDragging)
          {
            isDragging = false;
            isDragOrigin = false;
            refresh();
          }
        }
      });
      addMouseMotionListener(new MouseMotionAdapter()
      {
        public void mouseDragged(MouseEvent e)
        {
          if (isSelected())
            handleDragEvent(e);
        }

        @Override
        public void mouseMoved(MouseEvent e)
        {
          // A hand cursor over a selected strip signals that it can be dragged. The cursor is
          // reset only if this listener set it.
          if (isSelected())
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
          else if (panel.getCursor().equals(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)))
            panel.setCursor(Cursor.getDefaultCursor());
        }
      });
      // The panel's handler, already created by the time any strip exists, so drops onto strips go
      // through the same handler.
      setTransferHandler(transferHandler);
    }

    protected abstract void onSelected();
    
    protected abstract void extendSelection();
    
    protected abstract void handleDragEvent(MouseEvent e);
    
    protected abstract void buildPopup(JPopupMenu popup);

    public void showPopup(Point p)
    {
      JPopupMenu popup = new JPopupMenu();
      buildPopup(popup);
      popup.show(this, p.x, p.y);
    }
    
    public boolean isSelected() { return selected; }
    
    /**
     * onSelected runs before the flag is stored. When it clears the other axis's selection, this
     * strip is still unselected and is not undone. The hook runs only on the change from
     * unselected to selected.
     */
    public void setSelected(boolean selected)
    {
      if (selected && !this.selected)
        onSelected();
      this.selected = selected;
      setBackground(selected ? Colors.selection : Colors.medium);
      repaint();
    }
    
    protected boolean isActivated() { return activated; }

    /**
     * A pressed strip shows a lowered bevel, and the raised bevel returns on release or when a
     * drag starts.
     */
    protected void setActivated(boolean activated)
    {
      this.activated = activated;
      setBorder(activated ? activeBorder : normalBorder);
      repaint();
    }
  }
  
  // Strip for one row, drawn at the left edge with a fixed width and the row's height.
  protected class RowSelect extends Selector
  {
    public RowSelect()
    {
      super();
    }
    
    @Override
    protected void handleDragEvent(MouseEvent e)
    {
      // Rows cannot be dragged while they are locked.
      if (fixedRowCount == -1)
      {
        // Converts to panel coordinates. Row strips sit at x=0, so only y needs shifting.
        e.translatePoint(0, getY());
        findDropTarget(e.getPoint());
        if (!isDragging)
        {
          // copy when ctrl is held or when there is only one row, move otherwise
          int mode = (e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) == 0 ? TransferHandler.MOVE : TransferHandler.COPY;
          // Control copies, otherwise the rows move. A single-row table always copies, because a
          // move would have to delete its only row.
          if (panes.getRowCount() < 2)
            mode = TransferHandler.COPY;
          setActivated(false);
          isDragging = true;
          isDragOrigin = true;
          // Exporting from the panel lets its handler build the transfer from the current strip
          // selection.
          panel.getTransferHandler().exportAsDrag(panel, e, mode);
        }
        repaint();
      }
    }

    /**
     * Row and column selections are mutually exclusive, so selecting a row clears all columns
     * first.
     */
    @Override
    protected void onSelected()
    {
      if (getSelectedColumnCount() > 0)
        clearSelection();
    }
    
    @Override
    protected void extendSelection()
    {
      // The anchor is the focused row, or else the first selected row, which is 0 when nothing is
      // selected.
      int anchor = getFocusedRow();
      
      if (anchor == -1)
        anchor = getFirstSelectedRow();
      
      if (anchor != -1)
      {
        clearSelection();
        
        // Selects the inclusive range between the anchor and this row in either direction. An
        // anchor of 5 and a click on row 2 selects rows 2 to 5.
        int current = myRow();
        if (current < anchor)
        {
          current = anchor;
          anchor = myRow();
        }
        for (int r = anchor; r <= current; r++)
          rowSelectors.get(r).setSelected(true);
      }
      else
      {
        // no selection to extend, just select this row
        setSelected(true);
        requestFocusInWindow();
      }      
    }

    @Override
    protected void buildPopup(JPopupMenu popup)
    {
      // A row strip reuses the menu of its row's first cell.
      CellEditor cell = panes.get(myRow(), 0);
      cell.buildPopup(popup, cell);
    }
    
    /**
     * The index is found by identity search, so it stays correct after rows are inserted or
     * deleted above.
     */
    public int myRow()
    {
      for (int i = 0; i < rowSelectors.size(); i++)
        if (rowSelectors.get(i) == this)
          return i;
      return -1;
    }

    @Override
    public Dimension getPreferredSize()
    {
      return new Dimension(SELECTOR_FIXED_SIZE, getHeight());
    }
  }

  // Thickness of the strips. It fits inside the panel's 10-pixel margin together with a 1-pixel
  // gap.
  static final int SELECTOR_FIXED_SIZE = 9;
  
  // Strip for one column, drawn along the top edge at the column's width with a fixed height.
  protected class ColSelect extends Selector
  {
    public ColSelect()
    {
      super();
    }
    
    @Override
    protected void extendSelection()
    {
      int anchor = getFocusedColumn();
      if (anchor == -1)
        anchor = getFirstSelectedColumn();
      
      if (anchor != -1)
      {
        clearSelection();
        
        int current = myCol();
        if (current < anchor)
        {
          current = anchor;
          anchor = myCol();
        }
        for (int c = anchor; c <= current; c++)
          colSelectors.get(c).setSelected(true);
      }
      else
      {
        // no selection to extend, just select this column
        setSelected(true);
        requestFocusInWindow();
      }      
    }

    @Override
    protected void handleDragEvent(MouseEvent e)
    {
      // Column strips sit at y=0 and at their column's x, so both offsets are added to reach panel
      // coordinates.
      e.translatePoint(getX(), getY());
      findDropTarget(e.getPoint());
      if (!isDragging)
      {
        // copy when ctrl is held or when there is only one column, move otherwise
        int mode = (e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) == 0 ? TransferHandler.MOVE : TransferHandler.COPY;
        // Same copy-or-move rule as for rows: a single column always copies.
        if (panes.getColumnCount() < 2)
          mode = TransferHandler.COPY;
        setActivated(false);
        isDragging = true;
        isDragOrigin = true;
        panel.getTransferHandler().exportAsDrag(panel, e, mode);
      }
      repaint();
    }
    
    @Override
    protected void onSelected()
    {
      if (getSelectedRowCount() > 0)
        clearSelection();
    }
    
    /**
     * Uses column 0's cell menu and adds a column-width entry.
     */
    @Override
    protected void buildPopup(JPopupMenu popup)
    {
      CellEditor cell = panes.get(0, myCol());
      cell.buildPopup(popup, cell);
      
      popup.addSeparator();
      popup.add(new JMenuItem(new AbstractAction(resourceBundle.getString("set.column.width"))
      {
        public void actionPerformed(ActionEvent e)
        {
          int width;
          // The field starts with this strip's width, or with the first selected column's width
          // when this strip is not part of the selection.
          if (getSelectedColumnCount() > 0 && !isSelected())
            width = colSelectors.get(getFirstSelectedColumn()).getWidth();
          else
            width = getWidth();
          JTextField input = new JTextField(new IntegerDocument(), Integer.toString(width), 10);
          int ans = JOptionPane.showConfirmDialog(Commons.getAppFrame(), new FlowPanel(
              resourceBundle.getString("column.width"), 10, input), resourceBundle.getString("column.width1"),
              JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
          // An empty field or Cancel leaves the widths unchanged. The minimum width is 5, so
          // entering 2 gives 5.
          if (ans == JOptionPane.OK_OPTION && input.getText().length() > 0)
          {
            // The new width goes to every selected column, or to this column alone when none is
            // selected.
            width = Math.max(Integer.parseInt(input.getText()), 5);
            if (getSelectedColumnCount() > 0)
            {
              for (int c = 0; c < getColumnCount(); c++)
                if (colSelectors.get(c).isSelected())
                  setColumnWidth(c, width);
            }
            else
              setColumnWidth(myCol(), width);
          }
        }
      }));
    }
    
    public int myCol()
    {
      for (int i = 0; i < colSelectors.size(); i++)
        if (colSelectors.get(i) == this)
          return i;
      return -1;
    }

    /**
     * Width comes from the column's entry in widths, found by identity search.
     */
    @Override
    public Dimension getPreferredSize()
    {
      return new Dimension(widths.get(myCol()), SELECTOR_FIXED_SIZE);
    }
  }
  
  // View inside the scroll pane. It places strips and cells with absolute coordinates and paints
  // grey behind them so the gaps read as grid lines. During a drag it paints the drop marker and
  // the drag icon. It also owns the clipboard key bindings and the transfer handler.
  private class TablePanel extends JPanel implements Scrollable
  {
    /**
     * Left and top offset for the first column and row. It equals the strip size plus one gap
     * pixel.
     */
    static final int MARGIN = 10;
    
    /**
     * Red bar showing where a drop would land, filled in by doLayout.
     */
    Rectangle dropHighlight = new Rectangle();
    
    private final static String SELECT_ALL = "SelectAll";
    
    TablePanel()
    {
      super(null);
      setOpaque(true);
      setFocusable(true);
      addMouseListener(mouseListener);
      addMouseMotionListener(mouseListener);
      addFocusListener(new FocusAdapter()
      {
        @Override
        public void focusGained(FocusEvent e)
        {
          repaint();
        }
        
        @Override
        public void focusLost(FocusEvent e)
        {
          repaint();
        }
      });
      // Registers the standard cut, copy and paste actions under their own names, so the
      // keystrokes below invoke this panel's transfer handler.
      ActionMap map = getActionMap();
      map.put(TransferHandler.getCutAction().getValue(Action.NAME), TransferHandler.getCutAction());
      map.put(TransferHandler.getCopyAction().getValue(Action.NAME), TransferHandler.getCopyAction());
      map.put(TransferHandler.getPasteAction().getValue(Action.NAME), TransferHandler.getPasteAction());
      // Selects every column if any column is already selected, and otherwise every row.
      map.put(SELECT_ALL, new AbstractAction(resourceBundle.getString("select.all.rows"))
      {
        public void actionPerformed(ActionEvent e)
        {
          if (getSelectedColumnCount() > 0)
            for (int c = 0; c < getColumnCount(); c++)
              colSelectors.get(c).setSelected(true);
          else
            for (int r = 0; r < getRowCount(); r++)
              rowSelectors.get(r).setSelected(true);
          refresh();
        }
      });
      // These bindings apply while the panel or any descendant has focus, unless the focused child
      // handles the keystroke itself.
      InputMap imap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      imap.put(KeyStroke.getKeyStroke("ctrl X"), TransferHandler.getCutAction().getValue(Action.NAME));
      imap.put(KeyStroke.getKeyStroke("ctrl C"), TransferHandler.getCopyAction().getValue(Action.NAME));
      imap.put(KeyStroke.getKeyStroke("ctrl V"), TransferHandler.getPasteAction().getValue(Action.NAME));
      imap.put(KeyStroke.getKeyStroke("ctrl A"), SELECT_ALL);
      
      // Creates the shared handler and stores it in the table's field, so that strips built later
      // can use it.
      setTransferHandler(transferHandler = new TableTransferHandler());
    }
    
    /**
     * Height of each row. It is rebuilt by getPreferredSize and read by doLayout, one entry per
     * row.
     */
    private List<Integer> rowheights = new ArrayList<Integer>();
    
    /**
     * Painted after the background and before the children, so only the gaps between cells keep
     * this grey. A dotted black frame marks keyboard focus on the panel.
     */
    @Override
    protected void paintBorder(Graphics g)
    {
      Graphics2D g2 = (Graphics2D) g;
      g2.setColor(Color.gray);
      g2.fillRect(0, 0, getWidth(), getHeight());
      if (isFocusOwner())
      {
        g2.setColor(Color.black);
        Stroke save = g2.getStroke();
        g2.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1, new float[] { 1, 1 }, 0));
        g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        g2.setStroke(save);
      }
      
      // The drop bar is painted under the children, so it shows only in the gaps that layout
      // widens at the drop point.
      if (isDragging)
      {
        g.setColor(Color.red);
        g.fillRect(dropHighlight.x, dropHighlight.y, dropHighlight.width, dropHighlight.height);
      }
    }
    
    /**
     * The drag icon is painted after the children, at the mouse position, so it appears on top of
     * the cells.
     */
    @Override
    protected void paintChildren(Graphics g)
    {
      super.paintChildren(g);
      if (isDragging && TableTransfer.lastTransfer != null)
      {
        Point pt = getMousePosition();
        if (pt != null)
        {
          Icon icon = TableTransfer.lastTransfer.getIcon();
          icon.paintIcon(this, g, (int) Math.round(pt.getX()), (int) Math.round(pt.getY()));
        }
      }
    }
    
    /**
     * Places each column strip, then each row strip and its cells. Every column advances by its
     * width plus a 1-pixel gap, and one extra pixel opens at the drop boundary. With widths [50,
     * 60] and dropCol 1, the strips land at x=10 and x=62 and the drop line at 61. Cell
     * backgrounds are set here too.
     */
    @Override
    public void doLayout()
    {
      // The drop target is recalculated from the current mouse position on every layout during a
      // drag, which is why canImport calls refresh.
      if (isDragging)
        findDropTarget(getMousePosition());
      int x = TablePanel.MARGIN;
      int dropX = -1;
      int dropY = -1;
      for (int c = 0; c < panes.getColumnCount(); c++)
      {
        // Records the boundary x and adds the extra pixel, so the bar gets a visible gap.
        if (isDragging && c == dropCol)
          dropX = x++;
        colSelectors.get(c).setBounds(x, 0, widths.get(c), SELECTOR_FIXED_SIZE);
        x += widths.get(c) + 1;
      }
        
      int width = x;
      // Dropping past the last column puts the bar at the right edge.
      if (isDragging && dropCol == panes.getColumnCount())
        dropX = width;
      
      int y = TablePanel.MARGIN;
      for (int r = 0; r < panes.getRowCount(); r++)
      {
        x = TablePanel.MARGIN;
        // Needs the rowheights entries filled by getPreferredSize.
        rowSelectors.get(r).setBounds(0, y, SELECTOR_FIXED_SIZE, rowheights.get(r));
        if (isDragging && r == dropRow)
          dropY = y++;
          
        for (int c = 0; c < panes.getColumnCount(); c++)
        {
          if (isDragging && c == dropCol)
            x++;

          CellEditor cell = panes.get(r, c);
          if (cell != null)
          {
            cell.setBounds(x, y, widths.get(c), rowheights.get(r));
            
            // A selected line being dragged from this table is shown disabled in the tooltip
            // colour. Otherwise a selected line is re-enabled, which undoes that state once the
            // drag ends.
            if (colSelectors.get(c).isSelected() || rowSelectors.get(r).isSelected())
            {
              if (isDragOrigin)
              {
                cell.setEnabled(false);
                cell.setBackground(Colors.tooltipbackground);
              }
              else
              {
                cell.setEnabled(true);
                cell.setBackground(Colors.selection);
              }
            }
            else
            {
              // Unselected cells are shaded by priority: picked cells first, then header row or
              // column, then white.
              if (!cherryPickedCells.isEmpty() && cherryPickedCells.contains(cell))
                cell.setBackground(Colors.selection);
              else if (colHeader && r == 0 || rowHeader && c == 0)
                cell.setBackground(Colors.medium);
              else
                cell.setBackground(Color.white);
            }
            x += widths.get(c) + 1;
          }
        }
        y += rowheights.get(r) + 1;
      }
      
      // Dropping after the last row puts the bar at the bottom.
      if (isDragging && dropRow == panes.getRowCount())
        dropY = y;
      
      // The bar is 4 pixels wide, centred on the boundary with a 2-pixel offset. A column bar
      // spans the full height and a row bar the full width.
      if (isDragging)
      {
        if (dropX >= 0)
        {
          dropHighlight.x = dropX - 2;
          dropHighlight.y = 0;
          dropHighlight.width = 4;
          dropHighlight.height = y;
        }
        else if (dropY >= 0)
        {
          dropHighlight.x = 0;
          dropHighlight.y = dropY - 2;
          dropHighlight.width = width;
          dropHighlight.height = 4;
        }
      }
    }
    
    /**
     * Width is the margin plus each column width plus one gap, so widths [50, 60] give 122. Height
     * is the margin plus each row's tallest cell plus one gap. The same pass refills rowheights
     * for doLayout.
     */
    @Override
    public Dimension getPreferredSize()
    {
      // The list is rebuilt on every call, so it always holds one entry per current row.
      rowheights.clear();
      int width = TablePanel.MARGIN;
      int height = TablePanel.MARGIN;
      for (int w : widths)
        width += w + 1;
      for (int r = 0; r < panes.getRowCount(); r++)
      {
        int rowheight = 0;
        for (int c = 0; c < panes.getColumnCount(); c++)
        {
          CellEditor cell = panes.get(r, c);
          // Each cell is re-wrapped at its column width before it is measured. If measuring a cell
          // throws, that cell is ignored, and a row whose cells all fail gets height 0.
          if (cell != null)
            try
            {
              cell.setEditorWidth(widths.get(c));
              Dimension d = cell.getPreferredSize();
              rowheight = Math.max(rowheight, d.height);
            }
            catch (Exception e)
            {}
        }
        rowheights.add(rowheight);
        height += rowheight + 1;
      }
      return new Dimension(width, height);
    }
    
    /**
     * Handles column resizing by dragging the 1-pixel gap after a column, shows the table menu on
     * the popup trigger, and takes focus on click.
     */
    MouseMultiAdapter mouseListener = new MouseMultiAdapter()
    {
      int column;
      int oldWidth;
      int oldX;

      // The gap after column i lies at the running total minus 1. With widths [50, 60], x=60
      // resizes column 0 and x=121 resizes column 1. Only that exact pixel counts as a resize
      // handle.
      public void mouseMoved(MouseEvent e)
      {
        if (!isDragging)
        {
          boolean isResize = false;
          int width = TablePanel.MARGIN;
          for (int i = 0; i < widths.size(); i++)
          {
            int w = widths.get(i);
            width += w + 1;
            if (e.getX() == width - 1)
            {
              isResize = true;
              break;
            }
          }
          if (isResize)
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
          else if (panel.getCursor().equals(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR)))
            panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
      }
      
      public void mousePressed(MouseEvent e)
      {
        // The popup trigger is tested on both press and release, because platforms differ on which
        // one carries it.
        if (e.isPopupTrigger())
          RichTextTable.this.showPopup(panel, e.getPoint());
        else if (e.getButton() == MouseEvent.BUTTON1)
        {
          // check for resize
          column = -1;
          int width = TablePanel.MARGIN;
          for (int i = 0; i < widths.size(); i++)
          {
            int w = widths.get(i);
            width += w + 1;
            if (e.getX() == width - 1)
            {
              column = i;
              oldWidth = w;
              oldX = e.getX();
              break;
            }
          }
        }
      }

      public void mouseReleased(MouseEvent e)
      {
        column = -1;
        if (e.isPopupTrigger())
          RichTextTable.this.showPopup(panel, e.getPoint());
      }

      public void mouseDragged(MouseEvent e)
      {
        if (column != -1)
        {
          // Width changes by the horizontal drag distance, with a minimum of 5. From a 50-pixel
          // column, moving 20 pixels right gives 70.
          int newWidth = Math.max(5, oldWidth + e.getX() - oldX);
          setColumnWidth(column, newWidth);
        }
      }

      // Leaving the panel cancels the drag display state.
      public void mouseExited(MouseEvent e)
      {
        isDragging = false;
        refresh();
      }
      
      public void mouseClicked(MouseEvent e)
      {
        // just make sure it gets focus
        requestFocusInWindow();
      }
    };

    /**
     * The viewport's preferred size is the whole table, so a container sized from it shows the
     * table without scrolling when there is room.
     */
    public Dimension getPreferredScrollableViewportSize()
    {
      return getPreferredSize();
    }
    
    /**
     * One scroll step is a tenth of the visible extent on that axis, and a block step is the full
     * extent.
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
    {
      switch (orientation)
      {
        case SwingConstants.HORIZONTAL:
          return visibleRect.width / 10;
        case SwingConstants.VERTICAL:
          return visibleRect.height / 10;
        default:
          throw new IllegalArgumentException(MessageFormat.format(
              resourceBundle.getString("invalid.orientation.0"), orientation));
      }
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
    {
      switch (orientation)
      {
        case SwingConstants.HORIZONTAL:
          return visibleRect.width;
        case SwingConstants.VERTICAL:
          return visibleRect.height;
        default:
          throw new IllegalArgumentException(MessageFormat.format(
              resourceBundle.getString("invalid.orientation.0"), orientation));
      }
    }

    /**
     * When the viewport is wider than the table, the panel stretches to fill it. When it is
     * narrower, the panel keeps its preferred width and the horizontal scrollbar appears.
     */
    public boolean getScrollableTracksViewportWidth()
    {
      if (getParent() instanceof JViewport)
        return ((JViewport) getParent()).getWidth() > getPreferredSize().width;
      else
        return false;
    }

    /**
     * Same rule vertically.
     */
    public boolean getScrollableTracksViewportHeight()
    {
      if (getParent() instanceof JViewport)
        return ((JViewport) getParent()).getHeight() > getPreferredSize().height;
      else
        return false;
    }
  }

  // Pastes data as rows at pasteRow. Columns are added first until the table is at least as wide
  // as the data. An insertCount of -1 inserts one row per data row. The data then overwrites the
  // overlapping area. Returns false only when rows are locked but rows would have to be added.
  protected boolean insertPastedRows(TableTransfer data, int pasteRow, int insertCount, boolean resizeToFitData)
  {
    // insert columns into the table to fit the data
    while (data.getTable().getColumnCount() > panes.getColumnCount())
      if (!insertColumnAt(panes.getColumnCount(), 
          data.getColWidths() == null ? widths.size() == 0 ? 80 : widths.get(widths.size() - 1) : data.getColWidths().get(panes.getColumnCount())))
        break;

    // With -1, a clipboard paste in resize mode starts at row 0. Resize is always off during a
    // drag.
    if (insertCount == -1)
    {
      if (isDragging)
        // disable the resize option for drag-paste operations
        resizeToFitData = false;
      else if (resizeToFitData)
        // paste starting from the first row
        pasteRow = 0;
      insertCount = data.getTable().getRowCount();
    }
    
    // Rows cannot be added while they are locked, so the paste is refused with a warning.
    if (insertCount > 0 && fixedRowCount != -1)
    {
      JOptionPane.showMessageDialog(this,
          resourceBundle.getString("can.t.add.rows.to.this.table"),
          resourceBundle.getString("can.t.paste"), JOptionPane.WARNING_MESSAGE);
      return false;
    }

    // insert new rows into the table
    for (int i = 0; i < insertCount; i++)
      insertRowAt(pasteRow);
    
    // Fills from pasteRow over the data size, clipped to the table. Pasting 3x2 data at row 1 of a
    // 4x3 table inserts 3 rows and fills rows 1 to 3 in columns 0 and 1, leaving column 2 of the
    // new rows empty.
    int rows = Math.min(panes.getRowCount(), pasteRow + data.getTable().getRowCount());
    int cols = Math.min(panes.getColumnCount(), data.getTable().getColumnCount());
    for (int c = 0; c < cols; c++)
      for (int r = pasteRow; r < rows; r++)
        panes.get(r, c).setText((String) data.getTable().get(r - pasteRow, c));
    
    // In resize mode, trailing columns and rows are then deleted until the table matches the data
    // size. Each delete keeps at least one row and column.
    if (resizeToFitData)
    {
      // delete any unnecessary columns from the table
      while (getColumnCount() > data.getTable().getColumnCount())
        deleteColumnAt(panes.getColumnCount() - 1);
      
      // delete any unnecessary rows from the table
      while (getRowCount() > data.getTable().getRowCount())
        deleteRowAt(panes.getRowCount() - 1);
    }
    // insert was successful
    return true;
  }
  
  // Column counterpart of insertPastedRows. Rows are added first when allowed. insertCount columns
  // are inserted at pasteCol, with -1 meaning one per data column, and the overlap is filled.
  protected void insertPastedColumns(TableTransfer data, int pasteCol, int insertCount)
  {
    // insert rows into the table to fit the data
    while (data.getTable().getRowCount() > panes.getRowCount() && fixedRowCount == -1)
      if (!insertRowAt(panes.getRowCount()))
        // can't insert any more rows, so stop trying
        break;

    // A selection paste passes the data's column count minus the selected run, so the selected
    // columns are overwritten instead of pushed aside.
    if (insertCount == -1)
      insertCount = data.getTable().getColumnCount();
    
    ArrayList<Integer> dataWidths = data.getColWidths();
    // Every insert goes to the same index, so widths are taken from the last to the first to keep
    // the data's order. Data widths [40, 70] insert 70 and then 40, giving [40, 70]. Without data
    // widths, each new column copies the width of the column before pasteCol.
    for (int i = 0; i < insertCount; i++)
      insertColumnAt(pasteCol, dataWidths == null?
          widths.get(pasteCol > 0 ? pasteCol - 1 : 0) : 
          dataWidths.get(insertCount - 1 - i));
    
    // Data column 0 lands at pasteCol, and the fill is clipped to the table's rows and columns.
    int rows = Math.min(panes.getRowCount(), data.getTable().getRowCount());
    int cols = Math.min(panes.getColumnCount(), pasteCol + data.getTable().getColumnCount());
    for (int c = pasteCol; c < cols; c++)
      for (int r = 0; r < rows; r++)
        panes.get(r, c).setText((String) data.getTable().get(r, c - pasteCol));
  }

  // Hook for subclasses to supply their own transfer object. Every copy or drag from this table
  // goes through it.
  protected TableTransfer createTableTransfer(ArrayList2D<String> table, ArrayList<Integer> colWidths, int orient)
  {
    return new TableTransfer(table, colWidths, orient);
  }

  // Table data carried through the clipboard or a drag. A transfer within the same JVM hands over
  // this very object, while HTML and tab-separated text forms are produced for other targets. The
  // newest instance is kept as lastTransfer so the panel can paint its icon during a drag.
  public static class TableTransfer implements Transferable
  {
    public static final int ORIENT_UNKNOWN = 0;
    public static final int ORIENT_ROW = 1;
    public static final int ORIENT_COLUMN = 2;
    
    private ArrayList2D<String> table;
    private ArrayList<Integer> colWidths;
    private int orientation;
    private Icon dataIcon;
    
    /**
     * MIME base types for the HTML and text flavours built below, each of which carries a String.
     */
    static final String textType = "text/plain";
    static final String htmlType = "text/html";
    /**
     * internalFlavor identifies this class within the same JVM. hasOurFlavor and importData use it
     * to take the object directly.
     */
    static DataFlavor internalFlavor;
    static DataFlavor htmlFlavor;
    static DataFlavor textFlavor;
    static DataFlavor[] dataFlavors;
    /**
     * Builds all flavours once, when the class is first loaded. A failure is passed to the
     * unhandled-exception handler.
     */
    static
    {
      try
      {
        dataFlavors = new DataFlavor[] {
            internalFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" +
                TableTransfer.class.getName(), TableTransfer.class.getName(),
                TableTransfer.class.getClassLoader()),
            htmlFlavor = new DataFlavor(htmlType + ";class=" +
                java.lang.String.class.getName()),
            textFlavor = new DataFlavor(textType + ";class=" +
                java.lang.String.class.getName()),
            DataFlavor.stringFlavor,
        };
      }
      catch (Exception e)
      {
        new UnhandledExceptionHandler().uncaughtException(e);
      }
    }
    
    // the most recently created transfer object
    static TableTransfer lastTransfer;
    
    /**
     * Orientation records whether the data came from selected rows, from selected columns, or from
     * an unknown source such as the clipboard. Paste targeting follows it.
     */
    boolean isOrientUnknown()
    {
      return getOrientation() == ORIENT_UNKNOWN;
    }
    
    boolean isOrientRow()
    {
      return getOrientation() == ORIENT_ROW;
    }
    
    boolean isOrientColumn()
    {
      return getOrientation() == ORIENT_COLUMN;
    }
    
    public ArrayList2D<String> getTable()
    {
      return table;
    }
    
    public ArrayList<Integer> getColWidths()
    {
      return colWidths;
    }
    
    public int getOrientation()
    {
      return orientation;
    }

    /**
     * True when any offered flavour matches the internal one, which means the data is one of these
     * objects.
     */
    public static boolean hasOurFlavor(DataFlavor[] flavors)
    {
      for (DataFlavor flavor : flavors)
        if (flavor.match(internalFlavor))
          return true;
      return false;
    }
    
    public DataFlavor[] getTransferDataFlavors()
    {
      return dataFlavors;
    }
    
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
      for (DataFlavor f : dataFlavors)
        if (f.match(flavor))
          return true;
      return false;
    }
    
    /**
     * The internal flavour returns this object. HTML builds a table with one td per cell, using
     * the column width as its width attribute. Text joins cells with tabs and ends every row,
     * including the last, with a newline, so cells a, b, c, d give "a\tb\nc\td\n".
     */
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
    {
      if (internalFlavor.match(flavor))
        // special transfer of table within our application
        return this;
      else if (htmlFlavor.match(flavor))
      {
        // Each cell's HTML is reduced to its inner markup by HtmlEditor before it is wrapped in a
        // td.
        StringBuilder html = new StringBuilder();
        html.append(HTML_PREAMBLE);
        for (int r = 0; r < getTable().getRowCount(); r++)
        {
          html.append(ROW_PREFIX);
          for (int c = 0; c < getTable().getColumnCount(); c++)
          {
            html.append(String.format(CELL_PREFIX, getColWidths().get(c)));
            html.append(HtmlEditor.makeInnerHTML(getTable().get(r, c)));
            html.append(CELL_SUFFIX);
          }
          html.append(ROW_SUFFIX);
        }
        html.append(HTML_SUFFIX);
        return html.toString();
      }
      else if (textFlavor.match(flavor) || DataFlavor.stringFlavor.match(flavor))
      {
        // Each cell is converted to plain text by HtmlEditor, so any markup stays out of the text
        // output.
        StringBuilder text = new StringBuilder();
        for (int r = 0; r < getTable().getRowCount(); r++)
        {
          for (int c = 0; c < getTable().getColumnCount(); c++)
          {
            if (c > 0)
              text.append("\t");
            text.append(HtmlEditor.makePlainText(getTable().get(r, c)));
          }
          text.append("\n");
        }
        return text.toString();
      }
      throw new UnsupportedFlavorException(flavor);
    }
    
    /**
     * Used for clipboard data from outside this class, which has no column widths and unknown
     * orientation.
     */
    public TableTransfer(ArrayList2D<String> table)
    {
      this(table, null, ORIENT_UNKNOWN);
    }
    
    protected TableTransfer(ArrayList2D<String> table, ArrayList<Integer> colWidths, int orient)
    {
      this.table = table;
      this.colWidths = colWidths;
      this.orientation = orient;
      // Every new transfer becomes the current one. exportDone clears it when a drag finishes.
      lastTransfer = this;
    }
    
    /**
     * Fixed fragments of the HTML form. CELL_PREFIX is a format string that receives the column
     * width.
     */
    static final String HTML_PREAMBLE = "<html>\n  <body>\n    <table>\n";
    static final String HTML_SUFFIX = "    </table>\n  </body>\n</html>\n";
    static final String ROW_PREFIX = "      <tr>\n";
    static final String ROW_SUFFIX = "      </tr>\n";
    static final String CELL_PREFIX = "        <td width=\"%d\">\n";
    static final String CELL_SUFFIX = "\n        </td>\n";
    
    /**
     * Drag image that draws the data as a small grid of plain-text cells. Width is each column
     * width plus 1, plus 1 overall, with 100 per column when widths are unknown.
     */
    private class TableIcon implements Icon
    {
      int width;
      int height;
      
      public int getIconHeight()
      {
        return height;
      }

      public int getIconWidth()
      {
        return width;
      }

      /**
       * Draws the background, the outer frame and each cell's text clipped to its own box, then
       * the inner grid lines. The lines use the same width-plus-one spacing as the cells.
       */
      public void paintIcon(Component c, Graphics g, int x, int y)
      {
        Graphics2D g2 = (Graphics2D) g;
        FontMetrics metrics = g2.getFontMetrics();
        int lineHeight = metrics.getHeight();
        // Height is recomputed from the current font on every paint. With a line height of 15 and
        // 3 rows it is (15+1)*3+1 = 49, which replaces the initial value of 20.
        this.height = (lineHeight + 1) * getTable().getRowCount() + 1;
        // The clip is one pixel larger than the frame, so the frame's right and bottom edges are
        // not cut off.
        g2.setClip(x, y, width + 1, height + 1);
        
        g2.setColor(c.getBackground());
        g2.fillRect(x, y, width, height);
        
        g2.setColor(c.getForeground());
        g2.drawRect(x, y, width, height);
        int cy = y + 1;
        for (int row = 0; row < getTable().getRowCount(); row++)
        {
          int cx = x + 1;
          for (int col = 0; col < getTable().getColumnCount(); col++)
          {
            int w = getColWidths() == null ? 100 : getColWidths().get(col);
            // Each cell's text is clipped to its own width and line height, so long text does not
            // spill into the next cell.
            g2.setClip(cx, cy, w, lineHeight);
            g2.drawString(HtmlEditor.makePlainText(getTable().get(row, col)),
                cx, cy + metrics.getAscent());
            cx += w + 1;
          }
          cy += lineHeight + 1;
        }
        
        // Grid lines are drawn between rows and between columns only, because the outer frame
        // already covers the edges.
        g2.setClip(x, y, width, height);
        cy = y + lineHeight + 1;
        for (int row = 0; row < getTable().getRowCount() - 1; row++)
        {
          g2.drawLine(x, cy, x + width, cy);
          cy += lineHeight + 1;
        }
        
        int cx = x;
        for (int col = 0; col < getTable().getColumnCount() - 1; col++)
        {
          cx += (getColWidths() == null ? 100 : getColWidths().get(col)) + 1;
          g2.drawLine(cx, y, cx, y + height);
        }
      }
      
      /**
       * Widths [50, 60] give 51+61+1 = 113. Without widths, two columns give 2*101+1 = 203.
       */
      TableIcon()
      {
        if (getColWidths() != null)
        {
          width = 0;
          for (int w : getColWidths())
            width += w + 1;
        }
        else
          width = getTable().getColumnCount() * (100 + 1);
        width++;
        height = 20;
      }
    }
    
    /**
     * Created on first use and then reused for the rest of the drag.
     */
    public Icon getIcon()
    {
      if (dataIcon == null)
        dataIcon = new TableIcon();
      return dataIcon;
    }
  }

  // Transfer handler shared by the panel and all strips. It builds transfers from the strip
  // selection, deletes moved lines when an export finishes, and for imports chooses a target row
  // or column before calling the paste helpers.
  private class TableTransferHandler extends TransferHandler
  {
    TableTransferHandler()
    {
    }
    
    /**
     * Imports a transfer in four stages: read the data, pick a target, optionally clear the table,
     * then insert. A clipboard paste targets, in order, selected columns, selected rows, the
     * paste-at-end flags, and finally the focused cell. A drop targets dropRow or dropCol.
     * Listeners are told only on success.
     */
    @Override
    public boolean importData(JComponent comp, Transferable t)
    {
      boolean resizeToFitData = false;
      // A paste is anything imported while no drag is running. The finally block resets this flag
      // on every path.
      if (!isDragging)
        isPasting = true;
      try
      {
        TableTransfer data;
        // Foreign data is accepted only when TransferHelper recognises a table and can supply it
        // through its cleaner.
        if (TableTransfer.hasOurFlavor(t.getTransferDataFlavors()))
          // use the object directly to avoid copying
          data = (TableTransfer) t.getTransferData(TableTransfer.internalFlavor);
        else if ((TransferHelper.checkTransferable(t, TransferHandler.COPY_OR_MOVE)) && TransferHelper.isTable() &&
            TransferHelper.getCleaner() != null)
          // use the clipboard to get at the data
          data = new TableTransfer(TransferHelper.getCleaner().getTableData(), null, TableTransfer.ORIENT_UNKNOWN);
        else
          return false;
        
        // -1 means no target yet. insertCount -1 means the helpers insert one line per data line.
        int pasteRow = -1;
        int pasteCol = -1;
        int insertCount = -1;
        boolean conformToPasteSize = false;
        if (isPasting)
        {
          // Selected columns are the target unless the data came from rows. Selected columns that
          // come after a gap are deleted first. With columns 1, 2 and 4 selected, the target is
          // column 1, column 4 is deleted, and 3 data columns insert 1 new column, so columns 1 to
          // 3 receive the data. If a delete is refused, the scan stops.
          if (getSelectedColumnCount() > 0 && !data.isOrientRow())
          {
            int contiguous = 1;
            for (int i = 0; i < colSelectors.size(); i++)
              if (colSelectors.get(i).isSelected())
              {
                if (pasteCol == -1)
                  pasteCol = i;
                else if (i == pasteCol + contiguous)
                  contiguous++;
                else
                {
                  // selected columns that aren't contiguous with the first one are deleted before pasting
                  if (deleteColumnAt(i--))
                    continue;
                  break;
                }
              }
            // The insert count never goes below 0. When more columns are selected than the data
            // has, the extra selected columns stay and keep their content.
            insertCount = Math.max(0, data.getTable().getColumnCount() - contiguous);
          }
          else if (getSelectedRowCount() > 0 && !data.isOrientColumn())
          {
            // Rows work the same way unless the data came from columns, but a refused delete,
            // because rows are locked, aborts the paste with a warning.
            int contiguous = 1;
            for (int i = 0; i < rowSelectors.size(); i++)
              if (rowSelectors.get(i).isSelected())
              {
                if (pasteRow == -1)
                  pasteRow = i;
                else if (i == pasteRow + contiguous)
                  contiguous++;
                else
                {
                  // selected rows that aren't contiguous with the first one are deleted before pasting
                  if (deleteRowAt(i--))
                    continue;
                  // A refused row delete aborts here with a warning, while a refused column delete
                  // above only ends the scan.
                  JOptionPane.showMessageDialog(RichTextTable.this,
                      resourceBundle.getString("can.t.remove.rows.from.this.table"),
                      resourceBundle.getString("can.t.paste"), JOptionPane.WARNING_MESSAGE);
                  return false;
                }
              }
            insertCount = Math.max(0, data.getTable().getRowCount() - contiguous);
          }
          else if (isPasteLastRow && !data.isOrientColumn())
            pasteRow = getRowCount();
          else if (isPasteLastColumn && !data.isOrientRow())
            pasteCol = getColumnCount();
          else
          {
            // With no selection, the focused cell decides. Row or column data goes in before that
            // cell's row or column, and unknown data makes the user choose.
            Component focus = FocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
            if (focus instanceof CellEditor)
            {
              if (data.isOrientRow())
                pasteRow = getRowOf((JComponent) focus);
              else if (data.isOrientColumn())
                pasteCol = getColumnOf((JComponent) focus);
              else
              {
                // Choice 0 pastes as rows and choice 1 as columns. Closing the dialog leaves both
                // targets at -1, which leads to the warning below.
                int answer = JOptionPane.showOptionDialog(Commons.getAppFrame(),
                    resourceBundle.getString("would.you.like.to.insert.the.table.data.as.rows.or.columns"),
                    Commons.getAppName(), JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                    new String[] { resourceBundle.getString("paste.rows"), resourceBundle.getString("paste.columns") }, null);
                
                switch (answer)
                {
                  case 0:
                    pasteRow = getRowOf((JComponent) focus);
                    break;
                  case 1: 
                    pasteCol = getColumnOf((JComponent) focus);
                }
              }
            }
          }
          
          // No usable target was found, so the user is told which kind of cell to select. The
          // message depends on the data's orientation.
          if (pasteRow == -1 && pasteCol == -1)
          {
            String msg;
            switch (data.getOrientation())
            {
              case TableTransfer.ORIENT_ROW:
                msg = resourceBundle.getString("row");
                break;
              case TableTransfer.ORIENT_COLUMN:
                msg = resourceBundle.getString("column");
                break;
              default:
                msg = resourceBundle.getString("row.or.column");
                break;
            }
            JOptionPane.showMessageDialog(
                RichTextTable.this,
                MessageFormat.format(resourceBundle.getString("please.select.a.cell.in.the.0.before.which.you.would.like.the.data.to.be.pasted.then.try.again"), msg),
                resourceBundle.getString("can.t.paste"), JOptionPane.WARNING_MESSAGE);
            return false;
          }

          // Choosing yes, the first option, replaces the whole table: the paste starts at row 0 as
          // rows and the table is then trimmed to the data size.
          if (JOptionPane.showOptionDialog(Commons.getAppFrame(),
                  resourceBundle.getString("clear.before.paste"), Commons.getAppName(),
                  JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                  new String[] { resourceBundle.getString("yes"), resourceBundle.getString("no") }, null) == JOptionPane.YES_OPTION)
          {
            pasteCol = -1;
            pasteRow = 0;
            insertCount = -1;
            resizeToFitData = true;
          }
        }
        else if (dropRow > -1)
        {
          // A drop uses the boundary tracked during the drag. Without one, the import is refused.
          pasteRow = dropRow;
        }
        else if (dropCol > -1)
          pasteCol = dropCol;
        else
          return false;

        // A column target wins over a row target. Row pastes also need unlocked rows.
        if (pasteCol > -1)
          insertPastedColumns(data, pasteCol, insertCount);
        else if (pasteRow > -1 && fixedRowCount == -1)
        {
          if (!insertPastedRows(data, pasteRow, insertCount, resizeToFitData))
            return false;
        }
        else
          return false;
      }
      catch (Exception e)
      {
        new UnhandledExceptionHandler().uncaughtException(e);
        return false;
      }
      finally
      {
        // Runs on every return path, so a failed or refused paste does not leave the table in
        // paste mode.
        isPasting = false;
      }
      // Reached only after a successful insert.
      fireChangeEvent();
      return true;
    }

    /**
     * Accepts data only during this table's own drag or paste. Foreign data must be a table that
     * TransferHelper can import, and it is refused while this table is the drag source.
     */
    @Override
    public boolean canImport(JComponent comp, DataFlavor[] transferFlavors)
    {
      assert comp == panel || comp.getParent() == panel;
      // This check keeps drops from other tables or applications out, unless a paste is running.
      if (!isDragging && !isPasting)
        return false;
      // Data with the internal flavour is always accepted. Foreign data is refused while this
      // table is the drag source or when it is not an importable table.
      if (!TableTransfer.hasOurFlavor(transferFlavors) &&
          (isDragOrigin ||
              !TransferHelper.checkFlavorsImportable(transferFlavors, TransferHandler.COPY_OR_MOVE) ||
              !TransferHelper.isTable()))
        return false;
      // update the drop position while dragging
      if (isDragging)
        refresh();
      return true;
    }

    @Override
    public int getSourceActions(JComponent c)
    {
      return TransferHandler.COPY | TransferHandler.MOVE;
    }

    @Override
    public Icon getVisualRepresentation(Transferable t)
    {
      if (t instanceof TableTransfer)
        return ((TableTransfer) t).getIcon();
      else
        return null;
    }
    
    /**
     * Exports the selected rows, with all columns and every width, or the selected columns, with
     * all rows and their own widths. Rows take precedence. With nothing selected, null is returned
     * and nothing is exported.
     */
    @Override
    protected Transferable createTransferable(JComponent comp)
    {
      assert comp == panel || comp.getParent() == panel;
      // Selected rows are copied top to bottom into consecutive rows of the new grid.
      if (getSelectedRowCount() > 0)
      {
        ArrayList2D<String> data = new ArrayList2D<String>(getSelectedRowCount(), panes.getColumnCount());
        int curRow = 0;
        for (int r = 0; r < panes.getRowCount(); r++)
          if (rowSelectors.get(r).isSelected())
          {
            for (int c = 0; c < panes.getColumnCount(); c++)
              data.set(curRow, c, panes.get(r, c).getText());
            curRow++;
          }
        // The widths are copied, so later resizing does not change the transfer.
        return RichTextTable.this.createTableTransfer(data, new ArrayList<Integer>(widths), TableTransfer.ORIENT_ROW);
      }
      else if (getSelectedColumnCount() > 0)
      {
        // Selected columns are copied left to right into consecutive columns, and their widths are
        // collected in the same order.
        ArrayList2D<String> data = new ArrayList2D<String>(panes.getRowCount(), getSelectedColumnCount());
        ArrayList<Integer> dataWidths = new ArrayList<Integer>(getSelectedColumnCount());
        int curCol = 0;
        for (int c = 0; c < panes.getColumnCount(); c++)
          if (colSelectors.get(c).isSelected())
          {
            for (int r = 0; r < panes.getRowCount(); r++)
              data.set(r, curCol, panes.get(r, c).getText());
            dataWidths.add(widths.get(c));
            curCol++;
          }
        return RichTextTable.this.createTableTransfer(data, dataWidths, TableTransfer.ORIENT_COLUMN);
      }
      else
        return null;
    }

    /**
     * After a move, the still-selected source lines are deleted, keeping at least one row and
     * column. Drag state and lastTransfer are then cleared for every action.
     */
    @Override
    protected void exportDone(JComponent source, Transferable data, int action)
    {
      assert source == panel || source.getParent() == panel;
      // Lines inserted by a drop into this same table have new, unselected strips, so only the
      // original selected lines are removed, wherever the insert shifted them.
      if ((action & TransferHandler.MOVE) != 0)
      {
        try
        {
          if (getSelectedRowCount() > 0)
          {
            // Same in-place deletion walk as the menu's delete: the index advances only past
            // unselected rows.
            for (int i = 0; i < panes.getRowCount() && panes.getRowCount() > 1;)
              if (rowSelectors.get(i).isSelected())
                deleteRowAt(i);
              else
                i++;
            assert getSelectedRowCount() == 0 || panes.getRowCount() == 1;
          }
          else if (getSelectedColumnCount() > 0)
          {
            for (int i = 0; i < panes.getColumnCount() && panes.getColumnCount() > 1;)
              if (colSelectors.get(i).isSelected())
                deleteColumnAt(i);
              else
                i++;
            assert getSelectedColumnCount() == 0 ||
                panes.getColumnCount() == 1 && colSelectors.get(0).isSelected();
          }
          fireChangeEvent();
        }
        catch (Exception e)
        {
          new UnhandledExceptionHandler().uncaughtException(e);
        }
      }
      // Resets for every action, including copy and cancel, so that layout re-enables the cells it
      // disabled at the start of the drag.
      isDragging = false;
      isDragOrigin = false;
      TableTransfer.lastTransfer = null;
      refresh();
    }
  }
  
  // Demo entry point. It loads a grid built from a 30-entry string array into a table with four
  // column widths, adds a toolbar of four button actions, and shows the frame.
  public static void main(String[] args)
  {
    String[] data = new String[30];
    data[0] = "7";
    data[1] = "4";
    for (int i = 0; i < data.length - 2; i++)
      data[i + 2] = String.valueOf(i);
    ArrayList2D<String> strings = new ArrayList2D<String>(data);
    final JFrame jframe = new JFrame("RichTextTable Test");
    final RichTextTable table = new RichTextTable();
    table.setTable(strings, new Integer[]{ 50, 60, 70, 80 });
    JPanel toolbar = new JPanel(new FlowLayout());
    toolbar.add(new JButton(new AddRowAction()));
    toolbar.add(new JButton(new DeleteRowAction()));
    toolbar.add(new JButton(new AddColumnAction()));
    toolbar.add(new JButton(new DeleteColumnAction()));
    jframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    jframe.getContentPane().setLayout(new BorderLayout());
    jframe.getContentPane().add(table, BorderLayout.CENTER);
    jframe.getContentPane().add(toolbar, BorderLayout.NORTH);
    
    // The frame is packed and shown on the event dispatch thread.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        jframe.validate();
        jframe.pack();
        jframe.setVisible(true);
      }
    });
  }
}
