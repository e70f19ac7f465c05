/*
 * Rebuilds this menu from a TableModel each time the menu is opened, with one item per row and the
 * row's cell values laid out as columns. menuSelected first measures the widest cell text in each
 * column with a scratch JLabel. It then builds each item's text, as space-separated plain text
 * when the os.name property starts with Mac and as a one-row HTML table sized from those widths
 * otherwise. Picking an item forwards an ActionEvent to the item action, and setTableModel keeps
 * this menu registered only on the current model.
 */
package com.wellarel.commons.ui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

@SuppressWarnings("serial")
public class JTableMenu extends JMenu implements TableModelListener, MenuListener {
    
    /**
     * Source of the rows; when null, opening the menu leaves it empty.
     */
    private TableModel model = null;
    /**
     * Pixel width per column, recomputed on every open; the list index matches the model column
     * index.
     */
    private List<Integer> columnWidths = new ArrayList<Integer>();
    /**
     * Receives row choices as an ActionEvent whose source is the model, whose id is the row index
     * and whose command is the item text.
     */
    private ActionListener itemAction = null;
    
    public JTableMenu() {
        this("", null, null);
    }
    
    public JTableMenu(TableModel model, ActionListener itemAction) {
        this("", model, itemAction);
    }
    
    public JTableMenu(String title, TableModel model, ActionListener itemAction) {
        super(title);
        setTableModel(model);
        setItemAction(itemAction);
        // Listening to itself is what makes menuSelected rebuild the items every time the menu
        // opens.
        addMenuListener(this);
    }
    
    public TableModel getTableModel() {
        return model;
    }
    
    /**
     * Detaches from the previous model before attaching to the new one, so a replaced model stops
     * notifying this menu; passing null only detaches.
     */
    public void setTableModel(TableModel model) {
        if (this.model != null) {
            this.model.removeTableModelListener(this);
        }
        this.model = model;
        if (this.model != null) {
            this.model.addTableModelListener(this);
        }
    }
    
    public ActionListener getItemAction() {
        return itemAction;
    }
    
    public void setItemAction(ActionListener itemAction) {
        this.itemAction = itemAction;
    }

    public void menuCanceled(MenuEvent e) {
    }

    public void menuDeselected(MenuEvent e) {
    }

    public void menuSelected(MenuEvent e) {
        // Clears first, so a null model yields an empty menu rather than the rows from the last
        // opening.
        removeAll();

        if (model == null) {
            return;
        }

        JLabel tempLabel = new JLabel();
        columnWidths.clear();
        for (int c=0; c<model.getColumnCount(); c++) {
            // Each column starts at a 10-pixel minimum; cells measuring 42 and 7 pixels give 42,
            // and a column of empty cells stays at 10.
            columnWidths.add(10);
            for (int r=0; r<model.getRowCount(); r++) {
                // Null cells are measured, and later shown, as empty text.
                tempLabel.setText(Objects.toString(model.getValueAt(r, c), ""));
                Dimension size = tempLabel.getPreferredSize();
                columnWidths.set(c, Math.max(columnWidths.get(c), (int)size.getWidth()));
            }
        }
        
        for (int r=0; r<model.getRowCount(); r++) {
            final StringBuilder item = new StringBuilder();
            if (System.getProperty("os.name").startsWith("Mac")) {
                // No HTML on the Mac, just space-separated plain text
                for (int c=0; c<model.getColumnCount(); c++) {
                    item.append(Objects.toString(model.getValueAt(r, c), ""));
                    item.append(" ");
                }
            } else {
                item.append("<html><body><table><tr>");
                for (int c=0; c<model.getColumnCount(); c++) {
                    // Adds 15 pixels of slack to the measured width, so a 42-pixel column is
                    // written as width='57'.
                    item.append("<td style='margin:0; padding:0' width='").append(columnWidths.get(c)+15).append("'>");
                    item.append(Objects.toString(model.getValueAt(r, c), ""));
                    item.append("</td> ");
                }
                item.append("</tr></table></body></html>");
            }
            final String itemName = item.toString();
            // Copies the loop index into a final local so the anonymous action can capture this
            // row.
            final int row = r;
            add(new JMenuItem(
                    new AbstractAction(itemName) {
                        public void actionPerformed(ActionEvent e) {
                            itemAction.actionPerformed(new ActionEvent(model, row, itemName));
                        }
                    }
                )
            );
        }
        
    }

    public void tableChanged(TableModelEvent e) {
    }
    
}
