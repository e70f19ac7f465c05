package com.wellarel.commons.ui.editor;

import static com.wellarel.commons.ui.editor.Keys.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RichTextEditorTest {

    @Test
    void editsRichTextAndMarksMisspeltWords() throws Exception {
        JFrame frame = onEdt(() -> new JFrame());
        RichTextEditor editor = onEdt(() -> {
            RichTextEditor e = new RichTextEditor();
            frame.add(e);
            frame.setSize(400, 200);
            frame.setVisible(true);
            type(e.textPane, "The coach drew a wrod");
            return e;
        });
        HtmlEditor pane = editor.textPane;
        // Only "wrod" is marked; the other words are known to the checker.
        assertEquals(List.of("wrod"), onEdt(() -> marked(pane)));

        String html = onEdt(() -> {
            pane.select(5, 10);                         // "coach"
            ctrl(pane, KeyEvent.VK_B);
            return editor.getText();
        });
        assertTrue(html.contains("<b>coach</b>"), html);
        // Bold changes only the markup; the plain text is unchanged.
        assertEquals("The coach drew a wrod", onEdt(pane::getPlainText));

        assertFalse(onEdt(() -> {
            // Ctrl+Z takes back the last edit, which is the bold, and keeps the typed text.
            ctrl(pane, KeyEvent.VK_Z);                  // undo the bold
            return editor.getText();
        }).contains("<b>"));

        assertEquals("The coach drew a wrod, coach", onEdt(() -> {
            pane.select(5, 10);
            ctrl(pane, KeyEvent.VK_C);                  // copy "coach"
            pane.setCaretPosition(22);                  // after "wrod"
            type(pane, ", ");
            ctrl(pane, KeyEvent.VK_V);
            // The paste adds plain "coach" with no markup carried into the plain text.
            return pane.getPlainText();
        }));

        onEdt(() -> {
            editor.setText("");
            editor.setLimit(300);
            return null;
        });
        // 20 copies of 17 characters make 340, more than the limit of 300.
        String typed = "a long sentence. ".repeat(20);
        // One event-thread task per key, so whatever one keystroke posts runs before the next key
        // arrives.
        for (char c : typed.toCharArray())
            onEdt(() -> {
                type(pane, String.valueOf(c));                  // one key at a time
                return null;
            });
        String kept = onEdt(() -> pane.getDocument().getText(0, pane.getDocument().getLength())).trim();
        // The editor may cut below 300, so only a range is checked. startsWith shows that the
        // start was kept and the end was dropped, and trim allows a cut right after a space.
        assertTrue(kept.length() > 200 && kept.length() < 300 && typed.startsWith(kept), kept);   // the rest was cut
        onEdt(() -> { frame.dispose(); return null; });
    }

    @Test
    void spellCheckKnowsTheDictionariesOfTheEditor(@TempDir File dir) throws Exception {
        // The user dictionary lives in the temporary folder, so words added here do not reach a
        // real one.
        SpellCheckedEditor.setUserDictionary(SpellCheckedEditor.getUserDictionaryInFolder(dir));
        RichTextEditor editor = onEdt(() -> {
            RichTextEditor e = new RichTextEditor();
            e.setText("Run the layup drill, don't dribble twice; Zorp teh 3pt play.");
            return e;
        });
        // sport words come from custom_dictionary_words.txt through the user dictionary
        assertEquals(List.of("Zorp", "teh"), onEdt(() -> marked(editor.textPane)));
        // The folder gets the dictionary under spell/user.dic, and the file is not empty.
        assertTrue(new File(dir, "spell/user.dic").length() > 0);
        SpellCheckedEditor.getUserDictionary().addWord("Zorp");
        assertEquals(List.of("teh"), onEdt(() -> {
            // Marks are read after the refresh so that the newly added word is taken into account.
            editor.refreshSpellChecker();
            return marked(editor.textPane);
        }));
        // The user dictionary is static, so it is reset for later tests.
        SpellCheckedEditor.setUserDictionary(null);
    }
}
