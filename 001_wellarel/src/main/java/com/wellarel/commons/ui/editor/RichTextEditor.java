package com.wellarel.commons.ui.editor;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.html.HTMLDocument;

/**
 * RichTextEditor provides an html rich text editor.
 */
public class RichTextEditor extends JPanel {
    /**
     * A PlainHtmlEditor is an html editor for html content with no styling
     * tags
     */
    protected class PlainHtmlEditor extends SpellCheckedEditor {
        /**
         * Create a plain html editor, with an auto-generated html settings
         * and document model.
         */
        public PlainHtmlEditor() {
            super();
        }

        /**
         * Create a plain html editor, with the given html document model.
         * 
         * @param doc the html document model
         */
        public PlainHtmlEditor(HTMLDocument doc) {
            super(doc);
        }

        /**
         * Ask whether there is an actual selection of text
         * 
         * @return true if there is text selected
         */
        public boolean isSelected() {
            return false;
        }

        /**
         * Because the editor is html-only, it never has any active item.
         */
        public void clearItemSelection() {
            return;
        }

        /**
         * Get the context of this component for style filtering:
         * Basic text
         */
        public int getEditorContext() {
            return 1;
        }
    }

    /**
     * Get the instance of HtmlEditor to be used for the editor.
     * For RichTextEditor this is a PlainHtmlEditor.
     * Subclasses which create a PlainHtmlEditor subclass should override this.
     * 
     * @return the editor.
     */
    protected HtmlEditor getEditor() {
        return new PlainHtmlEditor();
    }

    // State variables
    /**
     * HtmlEditor containing the rich text
     */
    public SpellCheckedEditor textPane = (SpellCheckedEditor) getEditor();
    /**
     * Scroll pane for the text pane
     */
    public JScrollPane scroll = new JScrollPane(textPane);

    /**
     * Create a rich text editor panel and all of its contents.  The input
     * area is fully initialized and okay to edit when the constructor
     * completes.
     */
    public RichTextEditor() {
        super(new BorderLayout());
        add(scroll, BorderLayout.CENTER);
        this.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                textPane.requestFocusInWindow();
            }
        });
        textPane.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                forwardFocusEvent(e);
            }

            public void focusLost(FocusEvent e) {
                forwardFocusEvent(e);
            }
        });
        textPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                forwardChangeEvent(e);
            }
        });
    }

    private void forwardFocusEvent(FocusEvent e) {
        if (e.getOppositeComponent() != this) processFocusEvent(e);
    }

    /**
     * Get the html content of the editor
     * 
     * @return the html content
     */
    public String getText() {
        return textPane.getText();
    }

    /**
     * Reset the content of the editor
     * 
     * @param t the new content to edit in the editor
     */
    public void setText(String t) {
        textPane.setText(t);
    }

    /**
     * List all of the JEditorPanes in this component that contain user text.
     * A RichTextEditor is a container for one such component, the main
     * textPane.
     * 
     * @param panes is modified to contain all of the editor panes in the
     * component.
     */
    public void listEditorPanes(List<JEditorPane> panes) {
        panes.add(textPane);
    }

    /**
     * Select all the textual content of the editor.
     */
    public void selectAll() {
        textPane.selectAll();
    }

    /**
     * Ask the limit to the number of characters this editor allows to
     * be added.
     * 
     * @return allowed number of characters
     */
    public int getLimit() {
        return textPane.getLimit();
    }

    /**
     * Set the limit to the number of characters this editor allows to
     * be added.
     * 
     * @param limit allowed number of characters
     */
    public void setLimit(int limit) {
        textPane.setLimit(limit);
    }

    /**
     * Add a ChangeListener to this component.
     * 
     * @param l the ChangeListener to be added.
     */
    public void addChangeListener(ChangeListener l) {
        listeners.add(ChangeListener.class, l);
    }

    /**
     * Remove a ChangeListener from this component.  NOOP if the argument is
     * not a current listener.
     * 
     * @param l the ChangeListener to be removed.
     */
    public void removeChangeListener(ChangeListener l) {
        listeners.remove(ChangeListener.class, l);
    }

    /**
     * Forward a change event received from the text pane to the listeners
     * registered for this component.
     * 
     * @param e the change event
     */
    protected void forwardChangeEvent(ChangeEvent e) {
        Object[] list = listeners.getListenerList();
        for (int i = 0; i < list.length; i = i + 2)
            if (list[i].equals(ChangeListener.class)) ((ChangeListener) list[i + 1]).stateChanged(e);
    }

    private EventListenerList listeners = new EventListenerList();

    /**
     * Recheck the spelling of the whole text.
     */
    public void refreshSpellChecker() {
        this.textPane.refreshSpellChecker();
    }
}
