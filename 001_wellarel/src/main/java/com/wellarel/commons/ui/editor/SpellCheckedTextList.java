/*
 * Gives every item of a rich text list its own as-you-type spell checker. createItemEditor builds
 * each item as an ScItemEditor, which points its checker at the user dictionary file recorded by
 * SpellCheckedEditor; that file stays null until SpellCheckedEditor.getUserDictionaryInFolder has
 * run.
 */
package com.wellarel.commons.ui.editor;

import com.keyoti.rapidSpell.desktop.RapidSpellAsYouType;

import javax.swing.text.html.HTMLDocument;

/**
 * RichTextList with spell check
 */
public class SpellCheckedTextList extends RichTextList {
    @Override
    protected ItemEditor createItemEditor(String s) {
        return configureItemEditor(new ScItemEditor(s));
    }

    /**
     * SpellCheckedTextList item editor
     */
    public class ScItemEditor extends ItemEditor {
        private RapidSpellAsYouType spellAsYouType = new RapidSpellAsYouType();

        /**
         * constructor of ScItemEditor
         * 
         * @param s content
         */
        public ScItemEditor(String s) {
            this(s, new HTMLDocument());
        }

        /**
         * constructor of ScItemEditor
         * 
         * @param s content
         * @param doc
         */
        public ScItemEditor(String s, HTMLDocument doc) {
            super(s, doc);
            // The file is read once at construction, so items created before it is recorded
            // receive null.
            spellAsYouType.setUserDictionaryFile(SpellCheckedEditor.getUserDictionaryFile());
            spellAsYouType.setIncludeUserDictionaryInSuggestions(true);
            spellAsYouType.setTextComponent(this);
        }
    }
}
