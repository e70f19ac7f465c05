/*
 * Self-bounded type for items that have a name and merge with their own type.
 */
package com.wellarel.commons.config.xml.util;

public interface NamedMergable<T extends NamedMergable<T>> extends Named, Mergable<T> {

}
