/*
 * Edits a small HTML paragraph through key events and selection calls on the event thread,
 * checking the HTML text after each step: typing at the start, deleting a word with backspace,
 * bolding a range, reading the attributes at the caret and typing after a Ctrl-Left word jump.
 */
package com.wellarel.commons.ui.editor;

import static com.wellarel.commons.ui.editor.Keys.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;

class FMTextEditorTest {

    @Test
    void typesDeletesAndStylesText() throws Exception {
        JFrame frame = onEdt(() -> new JFrame());
        FMTextEditor editor = onEdt(() -> {
            FMTextEditor e = new FMTextEditor("<p>Hello world</p>");
            frame.add(new JScrollPane(e));
            frame.setSize(300, 200);
            frame.setVisible(true);
            return e;
        });
        // Typing at the start gives "Big Hello world"; Ctrl-End and five backspaces then remove
        // "world", and "there" is typed in its place.
        assertEquals("<p>Big Hello there</p>", onEdt(() -> {
            type(editor, "Big ");
            ctrl(editor, KeyEvent.VK_END);                   // to the end of the text
            for (int i = 0; i < 5; i++)
                editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_BACK_SPACE, '\b'));
            type(editor, "there");
            return editor.getText();
        }));
        assertEquals("<p>Big <b>Hello</b> there</p>", onEdt(() -> {
            editor.setCaret(7, false);                       // select "Hello"
            editor.setMark(12);
            editor.getSelection().applyAttribute(new AttributeInfo.Bold());
            return editor.getText();
        }));
        assertTrue(onEdt(() -> {
            // Offset 10 lies inside the range 7 to 12 that was just bolded, so the attributes at
            // the caret report bold.
            editor.setCaret(10, false);
            return editor.getCurrentAttributes().isBold();
        }));
        assertEquals("<p>Big <b>Hello</b> Xthere</p>", onEdt(() -> {
            ctrl(editor, KeyEvent.VK_END);
            ctrl(editor, KeyEvent.VK_LEFT);                  // back to the start of the last word
            type(editor, "X");
            return editor.getText();
        }));
        onEdt(() -> { frame.dispose(); return null; });
    }
}
