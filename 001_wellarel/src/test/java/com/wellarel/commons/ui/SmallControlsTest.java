package com.wellarel.commons.ui;

import static com.wellarel.commons.ui.SwingTests.await;
import static com.wellarel.commons.ui.SwingTests.edt;
import static com.wellarel.commons.ui.SwingTests.mouse;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellarel.commons.ui.text.IntegerDocument;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(60)
class SmallControlsTest {

    @Test
    void aClickedHoverButtonFiresItsActionFromItself() throws Exception {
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
            return (image.getRGB(x, y) >>> 24) >= 0x80;
        });
    }

    @Test
    void aModernButtonSquaresTheEndsWhereItJoinsItsNeighbours() throws Exception {
        // corners: top left, top right
        assertTrue(!painted(ModernButton.BUTTONSTYLE_TOOLBAR_STANDALONE, 0, 0) && !painted(ModernButton.BUTTONSTYLE_TOOLBAR_STANDALONE, 59, 0));
        assertTrue(!painted(ModernButton.BUTTONSTYLE_TOOLBAR_LEFT, 0, 0) && painted(ModernButton.BUTTONSTYLE_TOOLBAR_LEFT, 59, 0));
        assertTrue(painted(ModernButton.BUTTONSTYLE_TOOLBAR_CENTER, 0, 0) && painted(ModernButton.BUTTONSTYLE_TOOLBAR_CENTER, 59, 0));
        assertTrue(painted(ModernButton.BUTTONSTYLE_TOOLBAR_RIGHT, 0, 0) && !painted(ModernButton.BUTTONSTYLE_TOOLBAR_RIGHT, 59, 0));
    }
}
