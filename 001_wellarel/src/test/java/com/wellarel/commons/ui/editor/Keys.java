package com.wellarel.commons.ui.editor;

import static com.wellarel.commons.ui.SwingTests.edt;
import static com.wellarel.commons.ui.SwingTests.find;
import static com.wellarel.commons.ui.SwingTests.window;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

/**
 * Acts on controls as a user does: keys sent to a component, dialog buttons clicked.
 */
class Keys {

    /** Types text into a component, one key at a time (call on the event thread). */
    static void type(Component c, String text) {
        // Each character sends pressed, typed and released, as a keyboard does. Text components
        // insert characters on KEY_TYPED, and key bindings react to KEY_PRESSED.
        for (char ch : text.toCharArray()) {
            int code = KeyEvent.getExtendedKeyCodeForChar(ch);
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, code, ch));
            // AWT rejects a KEY_TYPED event whose key code is not VK_UNDEFINED or whose char is
            // CHAR_UNDEFINED.
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch));
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, code, ch));
        }
    }

    /** Presses Ctrl and a key (call on the event thread). */
    static void ctrl(Component c, int keyCode) {
        // Only a press is sent, with no typed event, so bindings such as Ctrl+B fire and no
        // character is inserted.
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, keyCode, KeyEvent.CHAR_UNDEFINED));
    }

    /** Runs on the event thread and returns the result; the event queue is drained first. */
    static <T> T onEdt(Callable<T> task) throws Exception {
        // An empty invokeAndWait returns only after everything queued before it has run, so work
        // posted by earlier steps is done. It throws if called on the event thread itself.
        SwingUtilities.invokeAndWait(() -> { });
        return edt(task);
    }

    /** The text ranges the spell checker marked in a component. */
    static List<String> marked(JTextComponent c) throws Exception {
        List<String> words = new ArrayList<String>();
        // The highlight gives start and end offsets, and getText wants the start and the length
        // (end minus start).
        for (Highlighter.Highlight h : c.getHighlighter().getHighlights())
            words.add(c.getDocument().getText(h.getStartOffset(), h.getEndOffset() - h.getStartOffset()));
        return words;
    }

    /** Waits for a modal dialog opened by the code under test and clicks one of its buttons. */
    static void clickInDialog(String button) throws Exception {
        // The wait is for a dialog that already holds the named button, so another window open at
        // the same time is passed over.
        JDialog dialog = window(JDialog.class, d -> find(d, AbstractButton.class, b -> button.equals(b.getText())) != null);
        // Returns only after the button's listeners have run on the event thread.
        SwingUtilities.invokeAndWait(find(dialog, AbstractButton.class, b -> button.equals(b.getText()))::doClick);
    }
}
