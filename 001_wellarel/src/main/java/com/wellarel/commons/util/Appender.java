/*
 * Callback for writing an object's text into a caller's StringBuilder.
 */
package com.wellarel.commons.util;

public interface Appender {
  public void appendTo(StringBuilder sb);
}
