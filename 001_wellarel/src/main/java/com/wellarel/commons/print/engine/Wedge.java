/*
 * Provides an invisible, zero-height primitive that holds a horizontal span taken from another
 * primitive, so wrapped text can be indented around a float. At construction it copies the
 * original's width and X, sets Y to 0 and marks itself validated. Height setting, rendering and
 * validateImpl do nothing.
 */
package com.wellarel.commons.print.engine;

import com.wellarel.commons.print.template.LayoutTemplate;
import com.wellarel.commons.print.template.Primitive;
import com.wellarel.commons.print.template.Resolver;
import com.wellarel.commons.util.CancelledException;

import java.awt.Graphics2D;

/**
 * Used when the wrapped text needs to be indented in order to wrap around a float.
 *
 */
public class Wedge extends Primitive
{
	@CopyValidated private Primitive original;
	@CopyValidated private int width;
	/**
	 * Create a wedge representing this text.
	 */
	public Wedge(Primitive original)
	{
		this.original=original;
		// Width is captured once here; setWidth can change it later without touching the original.
		this.width=original.getWidth();
		setX(original.getX());
		setY(0);
		validated=true;
	}

	public Primitive getOriginal()
	{
		return original;
	}

	public int getHeight()
	{
		return 0;
	}

	public void setHeight(int h)
	{
	}

	public int getWidth()
	{
		return width;
	}

	public void setWidth(int w)
	{
		this.width=w;
	}

	public int getMaxX()
	{
		// Only the horizontal extent counts: X 40 and width 100 give max X 140, while max Y stays
		// 0.
		return getX()+getWidth();
	}

	public int getMaxY()
	{
		return 0;
	}

	/**
	 * Wedges are never rendered.
	 */
	public void render(Graphics2D g, LayoutTemplate layoutTemplate, int remainingWidth)
	{
	}

	protected void validateImpl(LayoutTemplate layoutTemplate, Resolver resolver, int remainingWidth) throws CancelledException
	{
	}

	@Override
	public Validation<? extends Primitive> validate(int containerWidth, int containerHeight, boolean atTop,
			boolean canSplit)
  {
    // Validation always passes this wedge whole with true, whatever the container size, since it
    // takes no height.
    return new Validation<Primitive>(this,true);
  }
}
