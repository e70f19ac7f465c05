/*
 * Wraps an int as 32 addressable flags, bit 0 being the lowest. Precomputed masks set, clear and
 * test single bits. setBits assigns flags from index 0 upward and leaves higher bits unchanged.
 */
package com.wellarel.commons.util;

public class BitInteger {
  int value;
  
  /**
   * onMask[i] has only bit i set and offMask[i] is its complement; an index outside 0..31 throws.
   */
  private final static int onMask[] = new int[32];
  private final static int offMask[] = new int[32];
  
  static {
    onMask[0] = 1;
    for(int i = 1; i < onMask.length; i++)
      onMask[i] = onMask[i-1] << 1;
    
    for(int i = 0; i < onMask.length; i++)
      offMask[i] = ~onMask[i];
  }
  
  public BitInteger() { value = 0; }
  public BitInteger(int value) { this.value = value; }
  public BitInteger(BitInteger copy) {
    this.value = copy.value;
  }
  
  public BitInteger(boolean... bits) {
    value = 0;
    setBits(bits);
  }
  
  public void setBit(int index, boolean bit) {
    if(bit)
      value |= onMask[index];
    else
      value &= offMask[index];
  }
  
  public boolean isBit(int index) {
    return (value & onMask[index]) != 0;
  }
  
  public void setBits(boolean... bits) {
    for(int i = 0; i < bits.length; i++)
      setBit(i, bits[i]);
  }
  
  public int getValue() { return value; }
  public void setValue(int value) { this.value = value; }
  
  public static void main(String args[]) {
    BitInteger b = new BitInteger();
    System.out.println(b.getValue());
    // Bits 0 and 3 are set, so this prints 9.
    b.setBits(true, false, false, true);
    System.out.println(b.getValue());
    
    BitInteger c = new BitInteger(b);
    System.out.println(c.isBit(0));
    System.out.println(c.isBit(1));
    System.out.println(c.isBit(2));
    System.out.println(c.isBit(3));
    System.out.println(c.isBit(4));
    System.out.println(c.isBit(5));
  }
}
