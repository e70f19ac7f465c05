/*
 * Drives the two colour swatches of a foreground/background button through the real colour chooser
 * dialog and checks what reaches the action given to the button. A choice fires one event whose
 * source is the composite button and whose id tells which swatch changed, and it updates both the
 * swatch and the button; a cancel changes no colour and fires nothing.
 */
package com.wellarel.commons.ui;

import static com.wellarel.commons.ui.SwingTests.edt;
import static com.wellarel.commons.ui.SwingTests.find;
import static com.wellarel.commons.ui.SwingTests.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(60)
class ColorControlsTest {

    /** Clicks the swatch, then picks the colour (or cancels when null) in the chooser that opens. */
    private static void choose(ColorSwatchButton swatch, String title, Color color) throws Exception {
        // invokeLater, not invokeAndWait: the click opens a modal chooser that blocks until it is
        // closed, so the test thread must stay free to find and close it.
        SwingUtilities.invokeLater(swatch::doClick);
        JDialog dialog = window(JDialog.class, d -> title.equals(d.getTitle()));
        edt(() -> {
            if (color != null) {
                find(dialog, JColorChooser.class, c -> true).setColor(color);
            }
            find(dialog, JButton.class, b -> (color != null ? "OK" : "Cancel").equals(b.getText())).doClick();
            return null;
        });
    }

    @Test
    void aSwatchOpensTheChooserAndTheChosenColourReachesTheButtonsListener() throws Exception {
        List<ActionEvent> events = new CopyOnWriteArrayList<>();
        FgBgColorButton button = edt(() -> new FgBgColorButton(24, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                events.add(e);
            }
        }));
        ColorSwatchButton fg = find(button, ColorSwatchButton.class, s -> "Foreground Color".equals(s.getToolTipText()));
        ColorSwatchButton bg = find(button, ColorSwatchButton.class, s -> "Background Color".equals(s.getToolTipText()));

        choose(fg, "Foreground Color", Color.red);
        SwingTests.await(() -> events.size() == 1);
        assertSame(button, events.get(0).getSource());
        assertEquals(FgBgColorButton.FOREGROUND, events.get(0).getID());
        assertEquals(Color.red, button.getForegroundValue());
        assertEquals(Color.red, fg.getColorValue());

        // a cancelled choice changes nothing and fires nothing
        choose(bg, "Background Color", null);
        // An empty event-thread task lets any events queued by the cancel run first, so the count
        // check below would see anything they fired.
        edt(() -> null);
        assertEquals(1, events.size());
        // White is the starting background, since no background choice has been accepted yet.
        assertEquals(Color.white, button.getBackgroundValue());
        choose(bg, "Background Color", Color.blue);
        SwingTests.await(() -> events.size() == 2);
        assertEquals(FgBgColorButton.BACKGROUND, events.get(1).getID());
        assertEquals(Color.blue, button.getBackgroundValue());
        assertEquals(Color.red, button.getForegroundValue());
    }
}
