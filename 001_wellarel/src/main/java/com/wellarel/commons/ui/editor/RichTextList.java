package com.wellarel.commons.ui.editor;

import com.wellarel.commons.util.UnhandledExceptionHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.text.html.HTMLDocument;

/**
 * A list of rich text items, each edited by its own ItemEditor and shown after its number
 * (or a bullet).
 */
public class RichTextList extends JPanel {
    private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.ui.Ui");
    private static final String BULLET = "\u2022";

    private ArrayList<ItemEditor> items = new ArrayList<ItemEditor>();
    private String numberFormat = "";
    private boolean bulleted = false;

    /**
     * Create a numbered list with one empty item.
     */
    public RichTextList() {
        super(new GridBagLayout());
        setBackground(Color.white);
        insertItemAt(0, "");
    }

    /**
     * @param c a component of this list
     * @return the index of the item edited by c, or -1
     */
    public int getIndexOf(Component c) {
        return items.indexOf(c);
    }

    /**
     * Insert a new item.
     *
     * @param index where the item goes
     * @param text  the html content of the item
     */
    public void insertItemAt(int index, String text) {
        items.add(index, createItemEditor(text));
        refresh();
    }

    /**
     * Remove an item; the last remaining item is never removed.
     *
     * @param index the item to remove
     */
    public void removeItemAt(int index) {
        if (items.size() < 2) return;
        items.remove(index);
        refresh();
    }

    /**
     * @return the number format (see {@link ListItemNumerator}); "" for simple numbering
     */
    public String getNumberFormat() {
        return numberFormat;
    }

    public void setNumberFormat(String numberFormat) {
        this.numberFormat = numberFormat;
        refresh();
    }

    /**
     * @param bulleted true to show bullets instead of numbers
     */
    public void setBulleted(boolean bulleted) {
        this.bulleted = bulleted;
        refresh();
    }

    // lay the items out again, each after its number
    private void refresh() {
        removeAll();
        ListItemNumerator numerator = new ListItemNumerator(numberFormat);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 4, 2, 4);
        for (int i = 0; i < items.size(); i++) {
            numerator.advance(0);
            gbc.gridy = i;
            gbc.gridx = 0;
            gbc.weightx = 0;
            gbc.anchor = GridBagConstraints.NORTHEAST;
            gbc.fill = GridBagConstraints.NONE;
            add(new JLabel(bulleted ? BULLET : numerator.getCurrent()), gbc);
            gbc.gridx = 1;
            gbc.weightx = 1;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            add(items.get(i), gbc);
        }
        gbc.gridy = items.size();
        gbc.weighty = 1;
        add(new JLabel(), gbc);
        revalidate();
        repaint();
    }

    /**
     * Create the editor of a new item. Subclasses return their own kind of ItemEditor,
     * passed through {@link #configureItemEditor(ItemEditor)}.
     *
     * @param s the html content of the item
     * @return the editor
     */
    protected ItemEditor createItemEditor(String s) {
        return configureItemEditor(new ItemEditor(s, new HTMLDocument()));
    }

    /**
     * Set up a new item editor before it joins the list; subclasses add their own settings.
     *
     * @param editor the new editor
     * @return the editor
     */
    protected ItemEditor configureItemEditor(ItemEditor editor) {
        return editor;
    }

    /**
     * The editor of one list item
     */
    public class ItemEditor extends HtmlEditor {
        /**
         * @param s   the html content
         * @param doc the document to edit it in
         */
        public ItemEditor(String s, HTMLDocument doc) {
            super(doc);
            setText(s);
        }

        /**
         * Items are never selected as a whole.
         */
        public boolean isSelected() {
            return false;
        }

        public void clearItemSelection() {
        }

        /**
         * @return the list context of {@link TransferHelper}
         */
        public int getEditorContext() {
            return HtmlCleaner.CONTEXT_LIST;
        }

        /**
         * Add the item commands (insert, delete, numbering) to the editor's popup menu.
         */
        @Override
        public void buildPopup(JPopupMenu popup, Component c) {
            super.buildPopup(popup, c);
            popup.addSeparator();
            for (Action action : new Action[] { new AddRowAction(), new DeleteRowAction() })
                popup.add(action).setText(action.toString());
            popup.add(new AbstractAction(resourceBundle.getString("advanced.list.numbering")) {
                public void actionPerformed(ActionEvent e) {
                    new ListNumberFormatSelection(RichTextList.this);
                }
            });
        }
    }

    /**
     * The flavor of list items moved between rich text lists
     */
    public static class ListTransfer {
        static DataFlavor internalFlavor;

        static {
            try {
                internalFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class="
                        + ListTransfer.class.getName(), ListTransfer.class.getName(),
                        ListTransfer.class.getClassLoader());
            } catch (Exception e) {
                new UnhandledExceptionHandler().uncaughtException(e);
            }
        }

        /**
         * @param flavors the flavors of some transfer
         * @return true if they hold list items of a rich text list
         */
        public static boolean hasOurFlavor(DataFlavor[] flavors) {
            for (DataFlavor flavor : flavors)
                if (flavor.match(internalFlavor))
                    return true;
            return false;
        }
    }

    /**
     * Numbers the items of a (nested) list. The format lists the numbering of each level,
     * separated by commas, e.g. "1,A,a,." or "1.,A.,1),a)". A level's numbering holds one
     * counter character, '1' (1, 2, 3...), 'A' (A, B, C...) or 'a' (a, b, c...), with the
     * text around it; a level without counter shows its text alone. A last entry without
     * counter is the punctuation added to the levels that are just a counter: "1,A,a,."
     * numbers "1.", "A.", "a.". Levels deeper than the format repeat it from the start.
     * A null or empty format numbers every level "1.", "2.", ...
     */
    public static class ListItemNumerator {
        private static final String COUNTERS = "1Aa";

        private ArrayList<String> levels = new ArrayList<String>();
        private String punctuation = "";
        private ArrayList<Integer> counts = new ArrayList<Integer>();

        /**
         * @param format the numbering format
         */
        public ListItemNumerator(String format) {
            if (format == null || format.equals("")) format = "1,.";
            for (String level : format.split(","))
                levels.add(level);
            if (levels.size() > 1 && counterAt(levels.get(levels.size() - 1)) == -1)
                punctuation = levels.remove(levels.size() - 1);
        }

        private static int counterAt(String level) {
            for (int i = 0; i < level.length(); i++)
                if (COUNTERS.indexOf(level.charAt(i)) != -1)
                    return i;
            return -1;
        }

        /**
         * Count the next item of a level; the deeper levels start again.
         *
         * @param level the item's level, 0 for the top
         */
        public void advance(int level) {
            while (counts.size() <= level)
                counts.add(0);
            while (counts.size() > level + 1)
                counts.remove(counts.size() - 1);
            counts.set(level, counts.get(level) + 1);
        }

        /**
         * @return the number of the item counted last
         */
        public String getCurrent() {
            int level = counts.size() - 1;
            String format = levels.get(level % levels.size());
            int at = counterAt(format);
            if (at == -1) return format;
            int count = counts.get(level);
            String number;
            if (format.charAt(at) == '1') {
                number = String.valueOf(count);
            } else {
                StringBuilder letters = new StringBuilder();
                for (; count > 0; count = (count - 1) / 26)
                    letters.insert(0, (char) (format.charAt(at) + (count - 1) % 26));
                number = letters.toString();
            }
            return format.substring(0, at) + number + format.substring(at + 1)
                    + (format.length() == 1 ? punctuation : "");
        }
    }
}
