/*
 * Opens the drag window through its main method, finds the window and its button, and checks that
 * pressing and dragging on the window moves it by the mouse's offset.
 */
package com.wellarel.commons.ui;

import static com.wellarel.commons.ui.SwingTests.edt;
import static com.wellarel.commons.ui.SwingTests.find;
import static com.wellarel.commons.ui.SwingTests.mouse;
import static com.wellarel.commons.ui.SwingTests.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(60)
class WindowsTest {

    @Test
    void theDragWindowOfMainFollowsTheMouse() throws Exception {
        edt(() -> {
            JDragWindow.main(new String[0]);
            return null;
        });
        JDragWindow window = window(JDragWindow.class, w -> true);
        try {
            assertNotNull(find(window, JButton.class, b -> "Hello World".equals(b.getText())));
            Point start = edt(window::getLocation);
            // below the button
            mouse(window, MouseEvent.MOUSE_PRESSED, 100, 150);
            mouse(window, MouseEvent.MOUSE_DRAGGED, 130, 170);
            assertEquals(new Point(start.x + 30, start.y + 20), edt(window::getLocation));
        } finally {
            edt(() -> {
                window.dispose();
                return null;
            });
        }
    }
}
