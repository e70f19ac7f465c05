package com.wellarel.commons.ui;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.RootPaneContainer;

/**
 * A Helper class to quickly change fonts and paint things.  All "drawXString"
 * methods return the width of the text painted.
 */
public class GraphicsUtil {
	static Font font;
	static boolean mac = System.getProperty("os.name").startsWith("Mac");
	public static double lastHeight = 0;
	private static Font baseFont = null;
	private static String baseFontName = "Arial";

	public static Font getBaseFont() {
		if (baseFont == null) {
			baseFont = new Font(baseFontName, Font.PLAIN, 12);
		}
		return baseFont;
	}

	public static String getBaseFontName() {
		return baseFontName;
	}

	public static void setBaseFont(String fontName) {
		if (fontName != null && fontName.length() > 0) {
			baseFontName = fontName;
			baseFont = null;
		}
	}

	public static Font setFontHeight(Graphics2D g, double height) {
		return setFontHeight(g, height, 0);
	}

	public static Font setFontHeight(Graphics2D g, double height, int style) {
		//Fonts in Java are drawn based on "points", which are meant to be 1/72 of an inch, 
		//while most monitors are 96dpi (or 96 pixels/inch). The height is scaled by 96/72 
		//to convert it to a point size.
		font = getBaseFont().deriveFont(style, (float) (height * 96 / 72));
		lastHeight = height;
		if (g != null) {
			g.setFont(font);
		}
		return font;
	}

	public static Font getFont() {
		return font;
	}

	public static double drawCenteredString(Graphics2D g, String text, double x, double y) {
		return drawCenteredString(g, text, x, y, false, null);
	}

	public static double drawCenteredString(Graphics2D g, String text, double x, double y, boolean underline) {
		return drawCenteredString(g, text, x, y, underline, null);
	}

	public static double drawCenteredString(Graphics2D g, String text, double x, double y, boolean underline, Rectangle2D.Double boundingRectOut) {
		FontMetrics fm = g.getFontMetrics();
		double width = fm.getStringBounds(text, g).getWidth();
		double height = lastHeight;
		double xx = x - width / 2;
		double yy = y + height / 2;
		g.drawString(text, (float) xx, (float) yy);
		if (underline) {
			double spacing = fm.getAscent() / 10.0;
			g.setStroke(new BasicStroke(fm.getAscent() / 24f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
			g.draw(new Line2D.Double(xx, yy + spacing, xx + width, yy + spacing));
		}
		if (boundingRectOut != null) {
			boundingRectOut.setRect(xx, yy - height, width, height);
		}
		return width;
	}

	public static double drawLeftBottomString(Graphics2D g, String text, double x, double y) {
		return drawLeftBottomString(g, text, x, y, false, null);
	}

	public static double drawLeftBottomString(Graphics2D g, String text, double x, double y, boolean underline) {
		return drawLeftBottomString(g, text, x, y, underline, null);
	}

	public static double drawLeftBottomString(Graphics2D g, String text, double x, double y, boolean underline, Rectangle2D.Double boundingRectOut) {
		FontMetrics fm = g.getFontMetrics();
		double width = fm.stringWidth(text);
		g.drawString(text, (float) x, (float) y);
		if (underline) {
			double spacing = fm.getAscent() / 10.0;
			g.setStroke(new BasicStroke(fm.getAscent() / 24f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
			g.draw(new Line2D.Double(x, y + spacing, x + width, y + spacing));
		}
		if (boundingRectOut != null) {
			boundingRectOut.setRect(x, y - lastHeight, width, lastHeight);
		}
		return width;
	}

	public static <T extends Component> T getComponentAncestor(Class<T> c, Component comp) {
		while (comp != null) {
			if (c.isInstance(comp)) {
				return c.cast(comp);
			}
			comp = comp.getParent();
		}
		return null;
	}

	public static RootPaneContainer getRootPaneContainer(Component comp) {
		while (comp != null) {
			if (comp instanceof RootPaneContainer) {
				return (RootPaneContainer) comp;
			}
			comp = comp.getParent();
		}
		return null;
	}

	public static void copyToClipboard(Image image) {
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new ImageSelection(image), null);
	}

	public static class ImageSelection implements Transferable {
		private Image image;

		public ImageSelection(Image image) {
			this.image = image;
		}

		public Object getTransferData(DataFlavor flavor)
		throws UnsupportedFlavorException {
			if (!flavor.equals(DataFlavor.imageFlavor)) {
				throw new UnsupportedFlavorException(flavor);
			}
			return image;
		}

		public boolean isDataFlavorSupported(DataFlavor flavor) {
			return (flavor.equals(DataFlavor.imageFlavor));
		}

		public DataFlavor[] getTransferDataFlavors() {
			return new DataFlavor[]{
					DataFlavor.imageFlavor
			};
		}
	}
}
