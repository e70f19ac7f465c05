/*
 * Converts lengths in yards, inches, feet plus inches, meters and centimeters to feet, with double
 * and float overloads.
 */
package com.wellarel.commons.util;

public class ConversionToFeet {
  /**
   * Multiplies by 3: an input of 2 gives 6.
   */
  public final static double yds(double ft) {
    return 3*ft;
  }
  
  public final static double ft(double ft) {
    return ft;
  }
  
  public final static double in(double in) {
    return in/12;
  }
  
  /**
   * Example: 5 and 6 give 5.5.
   */
  public final static double ftIn(double ft, double in) {
	return ft + in/12;
  }
  
  public final static float yds(float ft) {
	return 3*ft;
  }

  public final static float ft(float ft) {
	return ft;
  }

  public final static float in(float in) {
	return in/12;
  }
  
  public final static float ftIn(float ft, float in) {
	return ft + in/12;
  }
  
	/**
	 * Factor of feet per meter: 2 gives about 6.56. The product is computed in double, then
	 * narrowed to float.
	 */
	public final static float m(float meters) {
	    return (float) ((float)meters * 3.28083989501312d);
	  }

	  public final static double m(double meters) {
	    return (double)meters * 3.28083989501312d;
	  }
 
	  /**
	   * One hundredth of the meter factor: 100 gives about 3.28.
	   */
	  public final static float cm(float cm) {
		    return (float) ((float)cm * 0.0328083989501312d);
	  }

	  public final static double cm(double cm) {
	    return (double)cm * 0.0328083989501312d;
	  }
}
