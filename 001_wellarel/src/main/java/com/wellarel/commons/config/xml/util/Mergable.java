/*
 * Combines another instance into this one and returns the result.
 */
package com.wellarel.commons.config.xml.util;

public interface Mergable<T> {
    public T merge(T other);

}
