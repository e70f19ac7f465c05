/*
 * Orders strings ignoring case, ascending by default; descending order swaps the operands. A null
 * string throws.
 */
package com.wellarel.commons.util;

import java.util.Comparator;

public class CaseInsensitiveStringComparator implements Comparator<String> {
  boolean ascending = true;
  
  public CaseInsensitiveStringComparator() { }
  public CaseInsensitiveStringComparator(boolean ascending) {
    this.ascending = ascending;
  }
  
  public int compare(String s1, String s2) {
    return ascending ?
        s1.compareToIgnoreCase(s2) : s2.compareToIgnoreCase(s1);
  }
}
