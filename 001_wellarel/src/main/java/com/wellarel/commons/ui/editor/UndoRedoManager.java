package com.wellarel.commons.ui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyledEditorKit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class UndoRedoManager {
    private static UndoManager undomanager = new UndoManager();

    public static void register(JTextComponent textcomp) {
        // listen for undo and redo events
        textcomp.getDocument().addUndoableEditListener(undomanager);

        // create keyboard bindings for undo and redo, with the platform
        // shortcut key and also with Ctrl
        int modifier = textcomp.getToolkit().getMenuShortcutKeyMask();
        InputMap map = textcomp.getInputMap();
        installKeyBindings(map, modifier);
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
        undomanager.discardAllEdits();
    }

    public static Action undoAction = new StyledEditorKit.StyledTextAction("undo") {
        public String toString() {
            return "Undo";
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            JTextComponent editor = getTextComponent(e);
            if (editor != null) {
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
            if (editor != null) {
                try {
                    undomanager.redo();
                } catch (CannotRedoException ex) {
                    // done
                }
            }
        }
    };

}
