package com.wellarel.commons.dictionary;

import java.util.ResourceBundle;

/**
 * utility class to get appropriate strings. Uses ResourceBundle.
 *
 * TODO: could provide additional functionality with reflection... anyway, for
 * now, is a thin wrapper to ResourceBundle.
 */
public class DictionaryStrings {
    // word > meaning
    private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.dictionary.Dictionary");

    public static String getString( /* NOT NULL */String key ) {
        return resourceBundle.getString(key);
    }
}
