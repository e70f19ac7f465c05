/*
 * Adds as-you-type spell checking to an HTML editor and manages a user dictionary held in static
 * fields that every instance shares. Each instance builds its own checker in setup and attaches a
 * dictionary only if one was already stored through setUserDictionary. getUserDictionaryInFolder
 * makes sure a spell/user.dic file exists under a folder, records that file statically, and fills
 * a dictionary backed by it with words from a bundled resource list. The shared dictionary must be
 * stored before editors are constructed, because setup reads it only once per instance.
 */
package com.wellarel.commons.ui.editor;

import com.wellarel.commons.util.UnhandledExceptionHandler;
import com.keyoti.rapidSpell.RapidSpellChecker;
import com.keyoti.rapidSpell.UserDictionary;
import com.keyoti.rapidSpell.desktop.RapidSpellAsYouType;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.text.html.HTMLDocument;

/**
 * HtmlEditor with spell check
 *
 */
public abstract class SpellCheckedEditor extends HtmlEditor {
    private RapidSpellChecker spellChecker;
    private RapidSpellAsYouType spellAsYouType;
    /**
     * Shared by every instance; setup reads it once, so replacing it later does not change the
     * checkers of editors that already exist.
     */
    private static UserDictionary userDictionary;

    /**
     * Assigned only by getUserDictionaryInFolder and null until that runs; SpellCheckedTextList
     * item editors also read it.
     */
    private static File userDictionaryFile;

    /**
     * constructor of SpellCheckedEditor
     * 
     * @param doc
     */
    public SpellCheckedEditor(HTMLDocument doc) {
        super(doc);
        setup();
    }

    /**
     * constructor of SpellCheckedEditor
     */
    public SpellCheckedEditor() {
        // Relies on the superclass no-arg constructor before building the checker.
        setup();
    }

    private void setup() {
        spellChecker = new RapidSpellChecker();
        spellChecker.setSharedDictionary(true);
        spellChecker.setIgnoreCapitalizedWords(false);
        spellAsYouType = new RapidSpellAsYouType();
        spellAsYouType.setRapidSpellChecker(spellChecker);
        // Binds the checker to this component so its text is checked as it is edited.
        spellAsYouType.setTextComponent(this);
        spellAsYouType.setIncludeUserDictionaryInSuggestions(true);
        // When no dictionary has been stored, the checker is left without a user dictionary.
        if (this.getUserDictionary() != null)
            spellChecker.setUserDictionary(this.getUserDictionary());
    }

    /**
     * refresh
     */
    public void refreshSpellChecker() {
        spellAsYouType.forceCheckAll();
    }

    /**
     * get UserDictionaryInFile,which contains bballWords
     * 
     * @param parentFolder
     * @return userDictionary
     */
    public static com.keyoti.rapidSpell.UserDictionary getUserDictionaryInFolder(File parentFolder) {
        userDictionaryFile = getUserDictionaryFileInFolder(parentFolder);
        // This local dictionary shadows the static field and is only returned, so editors see it
        // only after it is passed to setUserDictionary.
        com.keyoti.rapidSpell.UserDictionary userDictionary =
                new com.keyoti.rapidSpell.UserDictionary(userDictionaryFile);
        try {
            InputStream bballWordsStream = SpellCheckedEditor.class
                    .getResourceAsStream("/com/wellarel/commons/ui/editor/custom_dictionary_words.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(bballWordsStream));
            String line = reader.readLine();
            while (line != null) {
                String bballWord = line.trim();
                // Each trimmed resource line is removed and then added again, so the bundled words
                // are reapplied to the file-backed dictionary every time this runs.
                userDictionary.removeWord(bballWord);
                userDictionary.addWord(bballWord);
                line = reader.readLine();
            }
        } catch (IOException e) {
            // Read errors go to the handler, and the words added so far are still returned.
            new UnhandledExceptionHandler().uncaughtException(e);
        }
        return userDictionary;
    }

    /**
     * set UserDictionary
     * 
     * @param theUserDictionary
     */
    public static void setUserDictionary(UserDictionary theUserDictionary) {
        userDictionary = theUserDictionary;
    }

    /**
     * get UserDictionary
     * 
     * @return userDictionary
     */
    public static UserDictionary getUserDictionary() {
        return userDictionary;
    }

    /**
     * get User Dictionary File
     * 
     * @return userDictionaryFile
     */
    public static File getUserDictionaryFile() {
        return userDictionaryFile;
    }

    /**
     * get User Dictionary File In Folder
     * 
     * @param parentFolder
     * @return userDictionaryFile
     */
    public static File getUserDictionaryFileInFolder(File parentFolder) {
        // For a parent folder /data this gives /data/spell/user.dic, creating the directory and an
        // empty file when they are missing and keeping an existing file as it is; on any exception
        // the handler is called and null is returned.
        try {
            File spelldir = new File(parentFolder, "spell");
            spelldir.mkdirs();
            File userDicFile = new File(spelldir, "user.dic");
            if (!userDicFile.exists()) userDicFile.createNewFile();

            return userDicFile;
        } catch (Exception e) {
            UnhandledExceptionHandler eh = new UnhandledExceptionHandler();
            eh.uncaughtException(e);
        }

        return null;
    }

}
