/*
 * Checks small Swing controls one at a time, each built on the event thread: a hover button fires
 * an action with itself as source, an integer document drops any insert that holds a non-digit, a
 * ModernButton leaves corners transparent only on its free ends, a twin-list dialog moves items
 * between lists and returns the selection, and a value radio button can start selected.
 */
package com.wellarel.commons.ui;

import static com.wellarel.commons.ui.SwingTests.await;
import static com.wellarel.commons.ui.SwingTests.edt;
import static com.wellarel.commons.ui.SwingTests.find;
import static com.wellarel.commons.ui.SwingTests.mouse;
import static com.wellarel.commons.ui.SwingTests.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellarel.commons.ui.text.IntegerDocument;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(60)
class SmallControlsTest {

    @Test
    void aClickedHoverButtonFiresItsActionFromItself() throws Exception {
        // A CopyOnWriteArrayList, because the listener adds on the event thread while this thread
        // polls the list.
        List<ActionEvent> events = new CopyOnWriteArrayList<>();
        HoverButton button = edt(() -> new HoverButton("Print"));
        button.addActionListener(events::add);
        mouse(button, MouseEvent.MOUSE_ENTERED, 3, 3);
        mouse(button, MouseEvent.MOUSE_PRESSED, 3, 3);
        mouse(button, MouseEvent.MOUSE_RELEASED, 3, 3);
        await(() -> events.size() == 1);
        assertSame(button, events.get(0).getSource());
        assertEquals("Print", events.get(0).getActionCommand());
    }

    @Test
    void anIntegerFieldTakesDigitsOnly() throws Exception {
        JTextField field = edt(() -> new JTextField(new IntegerDocument(), "", 5));
        edt(() -> {
            // Each call is one insert: "12" and "56" are kept, while "3a" and "-4" are dropped
            // whole rather than cut down to their digits, which leaves 1256.
            field.replaceSelection("12");
            field.replaceSelection("3a");
            field.replaceSelection("-4");
            field.replaceSelection("56");
            return null;
        });
        assertEquals("1256", field.getText());
    }

    /** @return whether the pixel of the button's painting is mostly opaque */
    private static boolean painted(int style, int x, int y) throws Exception {
        return edt(() -> {
            ModernButton button = new ModernButton("Go", style);
            button.setSize(60, 24);
            BufferedImage image = new BufferedImage(60, 24, BufferedImage.TYPE_INT_ARGB);
            button.paint(image.getGraphics());
            // The top byte of an ARGB pixel is its alpha; 0x80 or more counts as painted, so faint
            // edge pixels count as empty.
            return (image.getRGB(x, y) >>> 24) >= 0x80;
        });
    }

    @Test
    void aModernButtonSquaresTheEndsWhereItJoinsItsNeighbours() throws Exception {
        // corners: top left, top right
        assertTrue(!painted(ModernButton.BUTTONSTYLE_TOOLBAR_STANDALONE, 0, 0) && !painted(ModernButton.BUTTONSTYLE_TOOLBAR_STANDALONE, 59, 0));
        // A left piece is rounded only on its left, so its top-left corner is empty and its
        // top-right is filled where it meets the next button; the centre style fills both and the
        // right style mirrors the left.
        assertTrue(!painted(ModernButton.BUTTONSTYLE_TOOLBAR_LEFT, 0, 0) && painted(ModernButton.BUTTONSTYLE_TOOLBAR_LEFT, 59, 0));
        assertTrue(painted(ModernButton.BUTTONSTYLE_TOOLBAR_CENTER, 0, 0) && painted(ModernButton.BUTTONSTYLE_TOOLBAR_CENTER, 59, 0));
        assertTrue(painted(ModernButton.BUTTONSTYLE_TOOLBAR_RIGHT, 0, 0) && !painted(ModernButton.BUTTONSTYLE_TOOLBAR_RIGHT, 59, 0));
    }

    @Test
    void theTwinListDialogOpensOnTheSelectionAndReturnsItWithTheItemsMoved() throws Exception {
        CompletableFuture<List<String>> chosen = new CompletableFuture<>();
        // showDialog blocks until the modal dialog closes, so it runs in a later event-thread task
        // and passes its result through the future, leaving the test thread free to work the
        // dialog.
        SwingUtilities.invokeLater(() -> chosen.complete(TwinListSelection.showDialog(null, "Columns",
                List.of("Guards", "Centers", "Forwards"), new ArrayList<>(List.of("Guards")))));
        JDialog dialog = window(JDialog.class, d -> "Columns".equals(d.getTitle()));
        edt(() -> {
            // The first JList in component order is taken as the selected list, and any other list
            // as the available one.
            JList<?> selected = find(dialog, JList.class, l -> true);
            JList<?> available = find(dialog, JList.class, l -> l != selected);
            assertEquals(List.of("Guards"), List.of(((DefaultListModel<?>) selected.getModel()).toArray()));
            assertEquals(List.of("Centers", "Forwards"), List.of(((DefaultListModel<?>) available.getModel()).toArray()));
            // Index 1 of the available list is Forwards; the "<" button moves it into the selected
            // list after Guards.
            available.setSelectedIndex(1);
            find(dialog, JButton.class, b -> "<".equals(b.getText())).doClick();
            find(dialog, JButton.class, b -> "OK".equals(b.getText())).doClick();
            return null;
        });
        assertEquals(List.of("Guards", "Forwards"), chosen.get(10, TimeUnit.SECONDS));
    }

    @Test
    void aValueRadioButtonMadeSelectedStartsSelected() throws Exception {
        assertTrue(edt(() -> new ValueRadioButton("1, 2, 3", "1.", true)).isSelected());
    }
}
