/*
 * Draws and fills AWT shapes on a Graphics2D by reusing one lazily created shape object of each
 * kind per instance, so no new shape is allocated per call. Each draw or fill method resets the
 * geometry of its shared shape and then hands it to the Graphics2D. Because the getters return
 * those same objects, a caller holding a returned shape sees it change on the next call of that
 * kind. Concurrent calls on one instance would also overwrite each other's geometry.
 */
package com.wellarel.commons.util;

import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

public class G2DUtil {

	private Line2D.Double line;
	private Rectangle2D.Double rect;
	private RoundRectangle2D.Double rrect;
	private Ellipse2D.Double ellipse;
	private Arc2D.Double arc;

	/**
	 * Each getter creates its shape on first use and returns that same object afterwards. The
	 * ellipse and circle methods share one Ellipse2D, and drawRect and fillRect share one
	 * Rectangle2D.
	 */
	public Arc2D.Double getArc() {
		if (arc == null) {
			arc = new Arc2D.Double();
		}
		return arc;
	}

	public Ellipse2D.Double getEllipse() {
		if (ellipse == null) {
			ellipse = new Ellipse2D.Double();
		}
		return ellipse;
	}

	public RoundRectangle2D.Double getRRect() {
		if (rrect == null) {
			rrect = new RoundRectangle2D.Double();
		}
		return rrect;
	}

	public Rectangle2D.Double getRect() {
		if (rect == null) {
			rect = new Rectangle2D.Double();
		}
		return rect;
	}

	public Line2D.Double getLine() {
		if (line == null) {
			line = new Line2D.Double();
		}
		return line;
	}

	public void drawLine(Graphics2D g2d, double X1, double Y1, double X2, double Y2) {
		Line2D line = getLine();
		line.setLine(X1, Y1, X2, Y2);
		g2d.draw(line);
	}

	public void drawRect(Graphics2D g2d, double x, double y, double width, double height) {
		Rectangle2D rect = getRect();
		rect.setRect(x, y, width, height);
		g2d.draw(rect);
	}

	public void fillRect(Graphics2D g2d, double x, double y, double width, double height) {
		Rectangle2D rect = getRect();
		rect.setRect(x, y, width, height);
		g2d.fill(rect);
	}

	public void drawRoundRect(Graphics2D g2d, double x, double y, double width, double height, double arcw, double arch) {
		RoundRectangle2D rrect = getRRect();
		rrect.setRoundRect(x, y, width, height, arcw, arch);
		g2d.draw(rrect);
	}

	public void drawEllipse(Graphics2D g2d, double x, double y, double width, double height) {
		Ellipse2D ellipse = getEllipse();
		ellipse.setFrame(x, y, width, height);
		g2d.draw(ellipse);
	}

	public void fillEllipse(Graphics2D g2d, double x, double y, double width, double height) {
		Ellipse2D ellipse = getEllipse();
		ellipse.setFrame(x, y, width, height);
		g2d.fill(ellipse);
	}

	/**
	 * (x, y) is the centre, so the frame starts r up and left and spans 2r. Example: x=10, y=10,
	 * r=5 gives the frame (5, 5, 10, 10).
	 */
	public void drawCircle(Graphics2D g2d, double x, double y, double r) {
		Ellipse2D ellipse = getEllipse();
		ellipse.setFrame(x - r, y - r, r * 2, r * 2);
		g2d.draw(ellipse);
	}

	public void fillCircle(Graphics2D g2d, double x, double y, double r) {
		Ellipse2D ellipse = getEllipse();
		ellipse.setFrame(x - r, y - r, r * 2, r * 2);
		g2d.fill(ellipse);
	}

	/**
	 * Angles are in degrees, counter-clockwise from the positive x axis. OPEN draws only the
	 * curve, with no chord or radial lines.
	 */
	public void drawArc(Graphics2D g2d, double x, double y, double w, double h, double angSt, double angExt) {
		Arc2D arc = getArc();
		arc.setArc(x, y, w, h, angSt, angExt, Arc2D.OPEN);
		g2d.draw(arc);
	}

	public void drawArcByCenter(Graphics2D g2d, double x, double y, double radius, double angSt, double angExt) {
		Arc2D arc = getArc();
		arc.setArcByCenter(x, y, radius, angSt, angExt, Arc2D.OPEN);
		g2d.draw(arc);
	}

	public void drawArcByCenter(Graphics2D g2d, double x, double y, double radius, double x1, double y1, double x2, double y2) {
		Arc2D arc = getArc();
		// The angles are set to zero only as placeholders. setAngles then derives the start and
		// extent from the directions of (x1, y1) and (x2, y2) as seen from the centre, running
		// counter-clockwise from the first to the second, so the points need not lie on the
		// circle.
		arc.setArcByCenter(x, y, radius, 0, 0, Arc2D.OPEN);
		arc.setAngles(x1, y1, x2, y2);
		g2d.draw(arc);
	}
}
