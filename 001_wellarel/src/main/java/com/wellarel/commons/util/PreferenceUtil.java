/*
 * Stores strings longer than Preferences.MAX_VALUE_LENGTH by splitting them across the keys key,
 * key/1, key/2 and so on, and reassembles or removes them. When reading, a part shorter than the
 * limit or a missing key marks the end.
 */
package com.wellarel.commons.util;

import java.util.prefs.Preferences;

public class PreferenceUtil {
    public static void putLongValue(Preferences prefs, String key, String value) {
        int i = 0;
        // A value 2.5 times the limit writes key, key/1 and key/2 and leaves i at 3, so key/3
        // onwards, left from a longer earlier value, are removed; an empty value writes nothing,
        // so every part is removed.
        for (i = 0; i * Preferences.MAX_VALUE_LENGTH < value.length(); i++) {
            String partKey = key;
            if (i > 0) {
                partKey += "/" + i;
            }
            prefs.put(partKey, value.substring(i * Preferences.MAX_VALUE_LENGTH, Math.min((i + 1) * Preferences.MAX_VALUE_LENGTH, value.length())));
        }
        clearLongValueInternal(prefs, key, i);
    }

    public static String getLongValue(Preferences prefs, String key, String def) {
        String value = "";
        for (int i = 0; ; i++) {
            String partKey = key;
            if (i > 0) {
                partKey += "/" + i;
            }
            String part = prefs.get(partKey, i == 0 ? def : null);
            if (part == null) {
                return i == 0 ? def : value;
            }
            value += part;
            // A value that is an exact multiple of the limit ends instead when the next key turns
            // out to be missing.
            if (part.length() != Preferences.MAX_VALUE_LENGTH) {
                break;
            }
        }
        return value;
    }

    public static void clearLongValue(Preferences prefs, String key) {
        clearLongValueInternal(prefs, key, 0);
    }

    private static void clearLongValueInternal(Preferences prefs, String key, int i) {
        while (true) {
            String partKey = key;
            if (i > 0) {
                partKey += "/" + i;
            }
            String part = prefs.get(partKey, null);
            if (part == null) {
                return;
            }
            prefs.remove(partKey);
            i++;
        }
    }
}
