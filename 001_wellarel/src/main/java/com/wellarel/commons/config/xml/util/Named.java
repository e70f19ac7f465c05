/*
 * Exposes the string name of an item, such as an option.
 */
package com.wellarel.commons.config.xml.util;

public interface Named {
    public String getName();
}
