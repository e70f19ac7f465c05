/*
 * Swing component that draws one page of a printer's layout at the editor's zoom. Page size comes
 * from the printer's template in 72-point units, defaulting to 8.5 by 11 inches, and one shared
 * page format feeds both layout and painting. Pages are laid out when a printer is set while the
 * component is showing, or when a page is requested; if painting finds no pages, it asks the
 * editor to rebuild the preview.
 */
package com.wellarel.commons.print.ui;

import com.wellarel.commons.print.PrintPreviewEditor;
import com.wellarel.commons.print.engine.Printer;
import com.wellarel.commons.ui.Rendering;
import com.wellarel.commons.util.UnhandledExceptionHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class PrintPreviewComponent extends JComponent
{
	private Printer printer;
	/**
	 * One-based page number: setPrinter resets it to 1, and painting passes pageNumber - 1 to the
	 * printer.
	 */
	int pageNumber = 1;
	PrintPreviewEditor editor;

	// used to avoid queuing repeated calls to rebuildPreview
	private boolean rebuildingPreview;

	public PrintPreviewComponent(PrintPreviewEditor editor)
	{
		super();
		this.editor = editor;
	}

	/**
	 * @return The page width in inches
	 */
	public float getPageWidth()
	{
		if (printer == null || printer.getTemplate() == null)
			return 8.5f;
		// Template sizes are in points, so 612 / 72 gives 8.5 inches.
		return (float) printer.getTemplate().pagewidth.intValue() / (float) 72;
	}

	/**
	 * @return The page height in inches
	 */
	public float getPageHeight()
	{
		if (printer == null || printer.getTemplate() == null)
			return 11f;
		return (float) printer.getTemplate().pageheight.intValue() / (float) 72;
	}

	/**
	 * Converts the inch sizes back to points, so a 612 by 792 template yields 612 by 792 with the
	 * whole page imageable; it reads the current printer on each call.
	 */
	PageFormat pageformat = new PageFormat()
	{
		@Override
		public double getWidth()
		{
			return 72.0 * getPageWidth();
		}

		@Override
		public double getHeight()
		{
			return 72.0 * getPageHeight();
		}

		@Override
		public double getImageableWidth()
		{
			return getWidth();
		}

		@Override
		public double getImageableHeight()
		{
			return getHeight();
		}

		@Override
		public double getImageableX()
		{
			return 0;
		}

		@Override
		public double getImageableY()
		{
			return 0;
		}
	};

	public void setPrinter(Printer printer)
	{
		this.printer = printer;
		pageNumber = 1;
		if (printer == null)
			return;
		revalidate();
		// Layout waits until the component is on screen; otherwise showPage or the rebuild request
		// from painting handles it.
		if (printer.getPages() == null && isShowing())
		{
			layoutPages();
		}
	}

	private void layoutPages()
	{
		try
		{
			printer.layoutPages(pageformat);
		}
		catch (Exception ex)
		{
			new UnhandledExceptionHandler().uncaughtException(ex);
		}
	}

	public Printer getPrinter()
	{
		return printer;
	}

	public void showPage(int requestedNumber)
	{
		if (printer == null)
			return;
		if (printer.getPages() == null)
		{
			layoutPages();
		}
		// Clamps the request into 1..page count: a request of 0 shows page 1, and a request of 9
		// with five pages shows page 5.
		this.pageNumber = Math.min(Math.max(1, requestedNumber), printer.getPages().size());

		// layoutComponents
		setSize(getPreferredSize());
		revalidate();
		repaint();
	}

	public int getPageNumber()
	{
		return pageNumber;
	}

	public int getPageCount()
	{
		try
		{
			// A missing printer and a missing page list both surface as a NullPointerException and
			// report zero pages.
			return printer.getPages().size();
		}
		catch (NullPointerException e)
		{
			return 0;
		}
	}

	@Override
	public Dimension getPreferredSize()
	{
		float scale = getScale();
		return new Dimension((int) (pageformat.getWidth() * scale), (int) (pageformat.getHeight() * scale));
	}

	/**
	 * Calculates the rendering scale
	 * 
	 * @return the scale from printer points to screen pixels at the editor's zoom
	 */
	public float getScale()
	{
		float zoom = (float) editor.getZoom();
		// A 96 dpi screen at zoom 100 gives 96 * 100 / 100 / 72 = 1.333, so a 612 point page is
		// 816 pixels wide.
		return (float) Toolkit.getDefaultToolkit().getScreenResolution() * zoom / 100f / 72f;
	}

	@Override
	public void paintComponent(Graphics g)
	{
		if (printer == null)
			return;

		// Turn on fractional point rendering
		Rendering.push(g, Rendering.fractionalRenderingHints);
		Graphics2D g2d = (Graphics2D) g;

		// Scale such that drawing is the same as a normal printer
		float scale = getScale();
		g2d.scale(scale, scale);

		// Fill the background with white since the printer prints white
		g2d.setColor(Color.white);
		g2d.fill(new Rectangle2D.Double(0, 0, pageformat.getWidth(), pageformat.getHeight()));
		g2d.setColor(Color.black);

		try
		{
			synchronized (this)
			{
				if (printer.getPages() == null)
				{
					// Only the first paint without pages queues a rebuild; later repaints skip it
					// until a paint finds pages and clears the flag.
					if (!rebuildingPreview)
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								editor.rebuildPreview();
							}
						});
					rebuildingPreview = true;
				}
				else
				{
					rebuildingPreview = false;
					printer.print(g2d, pageformat, pageNumber - 1);
				}
			}
		}
		catch (Exception e)
		{
			UnhandledExceptionHandler uh =
					new UnhandledExceptionHandler();
			uh.uncaughtException(e);
		}
		// Turn off fractional point rendering
		Rendering.pop(g);
	}
}
