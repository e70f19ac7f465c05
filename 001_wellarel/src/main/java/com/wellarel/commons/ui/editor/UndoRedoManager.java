/*
 * Gives text components undo and redo. register creates one UndoManager per component, stores it
 * as a client property and attaches it to the component's document, so edits to that document are
 * recorded. register also binds Z to undo and Y and R to redo. The two shared static actions find
 * the target component from the event and look up its manager. A weak set of all managers lets
 * discardAllEdits clear every history at once.
 */
package com.wellarel.commons.ui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyledEditorKit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class UndoRedoManager {
    private static final String UNDO_MANAGER_KEY = "UndoRedoManager.undomanager";
    /**
     * The set holds its managers weakly, so it does not keep them alive. A manager stays reachable
     * through its component's client property.
     */
    private static final Set<UndoManager> undomanagers = Collections
            .newSetFromMap(new WeakHashMap<UndoManager, Boolean>());

    private static UndoManager getUndoManager(JTextComponent editor) {
        Object manager = editor.getClientProperty(UNDO_MANAGER_KEY);
        return manager instanceof UndoManager ? (UndoManager) manager : null;
    }

    public static void register(JTextComponent textcomp) {
        // listen for undo and redo events
        UndoManager undomanager = new UndoManager();
        undomanagers.add(undomanager);
        textcomp.putClientProperty(UNDO_MANAGER_KEY, undomanager);
        // Only the document attached at this moment is tracked. A document set on the component
        // later would not feed this manager.
        textcomp.getDocument().addUndoableEditListener(undomanager);

        // create keyboard bindings for undo and redo, with the platform
        // shortcut key and also with Ctrl
        int modifier = textcomp.getToolkit().getMenuShortcutKeyMask();
        InputMap map = textcomp.getInputMap();
        installKeyBindings(map, modifier);
        // When the platform shortcut is already Ctrl, the bindings are installed once. Otherwise
        // the Ctrl bindings are added as well, so both modifiers work.
        if (modifier != InputEvent.CTRL_MASK) {
            installKeyBindings(map, InputEvent.CTRL_MASK);
        }
    }

    private static void installKeyBindings(InputMap map, int modifier) {
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, modifier), undoAction);
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_Y, modifier), redoAction);
        map.put(KeyStroke.getKeyStroke(KeyEvent.VK_R, modifier), redoAction);
    }

    public static void discardAllEdits() {
        // Clears the history of every registered manager that has not been collected, across all
        // components.
        for (UndoManager undomanager : undomanagers) {
            undomanager.discardAllEdits();
        }
    }

    public static Action undoAction = new StyledEditorKit.StyledTextAction("undo") {
        public String toString() {
            return "Undo";
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // getTextComponent returns the event's source if it is a text component, or else the
            // focused one, so one shared action serves every registered editor.
            JTextComponent editor = getTextComponent(e);
            UndoManager undomanager = editor == null ? null : getUndoManager(editor);
            if (undomanager != null) {
                // A CannotUndoException, raised when there is nothing left to undo, is ignored, so
                // the key press just does nothing.
                try {
                    undomanager.undo();
                } catch (CannotUndoException ex) {
                    // done
                }
            }
        }
    };

    public static Action redoAction = new StyledEditorKit.StyledTextAction("redo") {
        public String toString() {
            return "Redo";
        };

        @Override
        public void actionPerformed(ActionEvent e) {
            JTextComponent editor = getTextComponent(e);
            UndoManager undomanager = editor == null ? null : getUndoManager(editor);
            if (undomanager != null) {
                try {
                    // A CannotRedoException, raised when there is nothing to redo, is likewise
                    // ignored.
                    undomanager.redo();
                } catch (CannotRedoException ex) {
                    // done
                }
            }
        }
    };

}
