/*
 * Returns localized text by key from the AccountFile bundle, loaded once at class initialization;
 * unknown keys throw MissingResourceException.
 */
package com.wellarel.commons.accountfile;

import java.util.ResourceBundle;

public class AccountFileStrings
{   
    private static ResourceBundle AccountFileStrings = ResourceBundle.getBundle("com.wellarel.commons.accountfile.AccountFile");
    
    public static String getString(String key) {
        return AccountFileStrings.getString(key);
    }

}
