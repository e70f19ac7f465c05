/*
 * A single test on a value of type T, returning whether it matches.
 */
package com.wellarel.commons.util;

public interface Predicate<T> {

    boolean test(T t);

}
