package com.wellarel.commons.ui.editor;

import static com.wellarel.commons.ui.SwingTests.find;
import static com.wellarel.commons.ui.editor.Keys.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class RichTextListTest {

    @Test
    void numbersItsItems() throws Exception {
        JFrame frame = onEdt(() -> new JFrame());
        SpellCheckedTextList list = onEdt(() -> {
            SpellCheckedTextList l = new SpellCheckedTextList();
            // One format per nesting level, separated by commas: "A." at the top, then "1.", "a."
            // and ".".
            l.setNumberFormat("A.,1.,a.,.");
            frame.add(l);
            frame.setSize(300, 300);
            frame.setVisible(true);
            return l;
        });
        // The cast relies on the first item editor sitting at child index 1 of the list.
        RichTextList.ItemEditor first = (RichTextList.ItemEditor) onEdt(() -> list.getComponent(1));
        onEdt(() -> {
            type(first, "Set a screan");
            // Each add-row inserts before the source item, so after two the typed item is third:
            // index 2, numbered C.
            new AddRowAction().actionPerformed(new ActionEvent(first, 0, "add-row"));   // a new item before it
            new AddRowAction().actionPerformed(new ActionEvent(first, 0, "add-row"));
            return null;
        });
        assertEquals("[A., B., C.]", onEdt(() -> numbers(list)));
        assertEquals(2, onEdt(() -> list.getIndexOf(first)));
        assertEquals(List.of("screan"), onEdt(() -> marked(first)));      // items are spell checked

        JPopupMenu popup = onEdt(() -> {                                       // the item's own popup
            JPopupMenu p = new JPopupMenu();
            first.buildPopup(p, first);
            return p;
        });
        // invokeLater, not invokeAndWait: the click opens a modal dialog, which would block
        // invokeAndWait until it closed. clickInDialog then finds that dialog.
        SwingUtilities.invokeLater(find(popup, JMenuItem.class, m -> "Advanced List Numbering".equals(m.getText()))::doClick);
        clickInDialog("1),A),1.,a.");
        clickInDialog("OK");
        // The chosen preset starts with "1)", so the three top-level items become 1), 2) and 3).
        assertEquals("[1), 2), 3)]", onEdt(() -> numbers(list)));

        // Deleting asks for confirmation in a modal dialog, so it is posted and answered with
        // "Yes".
        SwingUtilities.invokeLater(() -> new DeleteRowAction().actionPerformed(new ActionEvent(first, 0, "delete-row")));
        clickInDialog("Yes");
        onEdt(() -> {
            list.setBulleted(true);
            return null;
        });
        // Two items remain after the delete, and both show a bullet.
        assertEquals("[\u2022, \u2022]", onEdt(() -> numbers(list)));
        onEdt(() -> { frame.dispose(); return null; });
    }

    @Test
    void numberFormatsCountEachLevel() {
        // Levels count on their own: 1, 2, then A, B, a at deeper levels. Back at level 1 the
        // count goes on with C, and a new level-0 item (3) restarts level 1 at A.
        assertEquals("1. 2. A. B. a. C. 3. A.", count("1,A,a,.", 0, 0, 1, 1, 2, 1, 0, 1));
        // Level 4 lies past the four formats and still numbers, here as "1."; returning to level 1
        // continues with B.
        assertEquals("1. A. 1) a) 1. B. 2.", count("1.,A.,1),a)", 0, 1, 2, 3, 4, 1, 0));
        assertEquals("1) \u2022 (a)", count("1),\u2022,(a)", 0, 1, 2));   // a level without counter is fixed text
        // With a null format every level numbers "1.", "2." and so on.
        assertEquals("1. 2. 1.", count(null, 0, 0, 1));
        RichTextList.ListItemNumerator numerator = new RichTextList.ListItemNumerator("A.");
        // 28 steps on a letter format run A to Z (26), then AA and AB.
        for (int i = 0; i < 28; i++)
            numerator.advance(0);
        assertEquals("AB.", numerator.getCurrent());
    }

    private static String count(String format, int... levels) {
        RichTextList.ListItemNumerator numerator = new RichTextList.ListItemNumerator(format);
        StringBuilder numbers = new StringBuilder();
        for (int level : levels) {
            numerator.advance(level);
            numbers.append(numbers.length() > 0 ? " " : "").append(numerator.getCurrent());
        }
        return numbers.toString();
    }

    private static String numbers(RichTextList list) {
        List<String> numbers = new ArrayList<String>();
        for (Component c : list.getComponents())
            if (c instanceof JLabel && !((JLabel) c).getText().isEmpty()) numbers.add(((JLabel) c).getText());
        return numbers.toString();
    }
}
