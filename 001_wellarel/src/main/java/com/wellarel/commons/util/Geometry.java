package com.wellarel.commons.util;

import java.awt.geom.CubicCurve2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;

/**
 * This is a collection of static helper methods.
 */
public class Geometry {
	/**
	 * Checks if the given line pieces have the same start and end points.
	 * Slope, length and angle must be identical.
	 *
	 * @param a
	 * A Line2D.
	 * @param b
	 * Another Line2D.
	 * @return
	 * true if all coordinates are identical.
	 */
	public static boolean isEqual(Line2D a, Line2D b) {
		try {
			return a.getP1().equals(b.getP1())&&a.getP2().equals(b.getP2());	
		}
		catch (Exception e){
			return false;
		}
	}

	/**
	 * Checks if the given line pieces have the same start and end endpoions plus
	 * the control points are in the same place.
	 *
	 * @param a
	 * A QuadCurve2D.
	 * @param b
	 * Another QuadCurve2D.
	 * @return
	 * true if all coordinates are identical.
	 */
	public static boolean isEqual(QuadCurve2D a, QuadCurve2D b) {
		
		try {
			return a.getP1().equals(b.getP1())
					&&a.getP2().equals(b.getP2())
					&&a.getCtrlPt().equals(b.getCtrlPt());
		}
		catch (Exception e){
			return false;
		}
	}

	/**
	 * Checks if the given line pieces have the same start and end endpoions plus
	 * all of the control points are in the same place.
	 *
	 * @param a
	 * A CubicCurve2D.
	 * @param b
	 * Another CubicCurve2D.
	 * @return
	 * true if all coordinates are identical.
	 */
	public static boolean isEqual(CubicCurve2D a, CubicCurve2D b) {
		try {
			return a.getP1().equals(b.getP1())
					&&a.getP2().equals(b.getP2())
					&&a.getCtrlP1().equals(b.getCtrlP1())
					&&a.getCtrlP2().equals(b.getCtrlP2());
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	* Offsets a Point by a specified distance in the direction of a reference point.
	* @param p1
	* The Point to offset.
	* @param dist
	* The distance to move the point.
	* @param p2
	* The reference point.
	* @return
	* A new Point.
	*/
	public static Point2D offsetPoint (Point2D p1, double dist, Point2D p2) {
		double theta=Math.atan2(p2.getY()-p1.getY(), p2.getX()-p1.getX());
		return new Point2D.Double(p1.getX() + dist * Math.cos(theta), p1.getY() + dist * Math.sin(theta));
	}
}
