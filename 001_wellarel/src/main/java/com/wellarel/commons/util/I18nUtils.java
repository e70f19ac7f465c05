package com.wellarel.commons.util;

/**
 * Provides I18n utility methods.
 */
public class I18nUtils {

    /** Returns the charset for the locale, or null if none is required */
    public static String getCharSetNameForLocale(String localeName) {
        String charSetName = null;
        if (localeName != null && localeName.length() >= 2
                              && localeName.substring(0, 2).equalsIgnoreCase("es")) {
            charSetName = "iso-8859-1";
        }
        return charSetName;
    }

    /** Returns the HTML content type appropriate for the locale */
    public static String getContentTypeString(String localeName) {
        return String.format("text/html%s", getCharSetNameForLocale(localeName) != null ?
                                                String.format(";charset=%s", getCharSetNameForLocale(localeName)) : "");
    }
}
