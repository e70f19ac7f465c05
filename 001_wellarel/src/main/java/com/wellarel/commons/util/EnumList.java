/*
 * Holds an enum's constants in an array indexed by ordinal. It copies them out in ordinal order as
 * a Vector, an ArrayList, a LinkedList or a new array.
 */
package com.wellarel.commons.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class EnumList <V extends Enum<V>> {
  Class<V> valueType;
  protected V array[];

  public EnumList(Class<V> valueType) {
    this.valueType = valueType;
    // Ordinals run from 0 to n-1, so the array gets one slot per constant; an enum with no
    // constants still gets one null slot.
    int maxOrdinal = 0;
    for(V v : valueType.getEnumConstants())
      maxOrdinal = Math.max(maxOrdinal, v.ordinal());

    // Array.newInstance builds a real V[], so toArray can return a correctly typed copy.
    array = (V[])Array.newInstance(valueType, maxOrdinal+1);
    for(V v : valueType.getEnumConstants())
      array[v.ordinal()] = v;

  }

  public int size() { return array.length; }
  /**
   * A num outside the array's range throws ArrayIndexOutOfBoundsException.
   */
  public V get(int num) { return array[num]; }
  
  public Vector<V> toVector() {
    Vector<V> list = new Vector<V>(array.length);
    for(V v : array)
      list.add(v);
    return list;
  }
  
  public List<V> toArrayList() {
    List<V> list = new ArrayList<V>(array.length);
    for(V v : array)
      list.add(v);
    return list;
  }
  
  public List<V> toLinkedList() {
    List<V> list = new LinkedList<V>();
    for(V v : array)
      list.add(v);
    return list;
  }
  
  public V[] toArray() {
    // Returns a copy, so callers cannot change the internal array.
    V[] a = (V[])Array.newInstance(valueType, array.length);
    System.arraycopy(array, 0, a, 0, a.length);
    return a;
  }
}
