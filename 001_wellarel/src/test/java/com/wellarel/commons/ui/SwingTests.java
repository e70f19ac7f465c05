package com.wellarel.commons.ui;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Helpers for the Swing tests: work on the event thread, wait (at most 10 s) for windows and
 * conditions, find components and send mouse events.
 */
public final class SwingTests {

    private SwingTests() {
    }

    /**
     * Runs the task on the event thread and waits for it, so it must not be called from that
     * thread, where invokeAndWait throws. An Exception from the task is rethrown on the caller's
     * thread. An Error such as a failed assertion reaches the caller wrapped by invokeAndWait.
     */
    public static <T> T edt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /**
     * The condition runs on the calling thread and is polled every 20 ms; the test fails once 10 s
     * have passed.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /**
     * @return the showing window of that type that passes the test, once there is one
     */
    public static <T extends Window> T window(Class<T> type, Predicate<T> test) throws InterruptedException {
        AtomicReference<T> found = new AtomicReference<>();
        await(() -> {
            for (Window w : Window.getWindows()) {
                // isShowing skips windows that exist but are hidden or already disposed.
                if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) {
                    found.set(type.cast(w));
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    /**
     * Waits for a JOptionPane message, closes it and returns its message.
     */
    public static Object answerOptionPane() throws Exception {
        Window dialog = window(Window.class, w -> find(w, JOptionPane.class, p -> true) != null);
        JOptionPane pane = find(dialog, JOptionPane.class, p -> true);
        edt(() -> {
            // Setting the value closes the pane's dialog and returns from whichever show call
            // opened it.
            pane.setValue(JOptionPane.OK_OPTION);
            return null;
        });
        return pane.getMessage();
    }

    /**
     * @return the first component of that type below the container that passes the test, or null
     */
    public static <T extends Component> T find(Component c, Class<T> type, Predicate<T> test) {
        // Depth-first: the component itself is checked first, then its children in order.
        if (type.isInstance(c) && test.test(type.cast(c))) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Sends a left button mouse event of the given id to the component, on the event thread.
     */
    public static void mouse(Component c, int id, int x, int y) throws Exception {
        // Pressed and dragged events carry BUTTON1_DOWN_MASK, and moved and dragged events report
        // NOBUTTON as their button, as real events do.
        int modifiers = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0;
        edt(() -> {
            // dispatchEvent delivers the event to the component at once, without going through the
            // event queue.
            c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y, 1, false,
                    id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1));
            return null;
        });
    }
}
