/*
 * Draws nothing and reports zero extent; its only effect is putting itself into the resolver under
 * its name, both in validation and after the base resolve step.
 */
package com.wellarel.commons.print.template;

import com.wellarel.commons.util.CancelledException;

import java.awt.Graphics2D;

import org.simpleframework.xml.Attribute;

public class Marker extends Primitive
	{
	/**
	 * Required; the resolver key for this marker.
	 */
	@Attribute(required = true)
	public String name;
	
	@Override
	public int getMaxX()
		{
		return 0;
		}

	@Override
	public void render(Graphics2D g, LayoutTemplate template, int remainingWidth)
		{
		// Nothing to do
		}

	@Override
	public int getMaxY()
		{
		return 0;
		}
	
	@Override
	protected void validateImpl(LayoutTemplate template, Resolver resolver, int remainingWidth) throws CancelledException
		{
		resolver.put(name, this);
		}
	
	@Override
	public Primitive resolve(LayoutTemplate template, Resolver resolver) throws CancelledException
		{
		super.resolve(template, resolver);
		resolver.put(name, this);
		return this;
		}
	
	@Override
	public boolean isHidden()
		{
		// Always hidden, as it has nothing to show.
		return true;
		}
	}
