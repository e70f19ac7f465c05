/*
 * Unchecked exception signalling cancellation, with an optional message.
 */
package com.wellarel.commons.util;

public class CancelledException extends RuntimeException {
  public CancelledException() { }
  public CancelledException(String message) {
    super(message);
  }
}
