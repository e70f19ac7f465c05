/*
 * Looks up the licence handling's localised messages by key in one resource bundle.
 */
package com.wellarel.commons.license;

import java.util.ResourceBundle;

/**
 * Localised messages of the licence handling.
 */
public class LicenseStrings {
	private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.license.LicenseStrings");

	public static String getString(String key) {
		// Throws MissingResourceException when the key is absent.
		return resourceBundle.getString(key);
	}
}
