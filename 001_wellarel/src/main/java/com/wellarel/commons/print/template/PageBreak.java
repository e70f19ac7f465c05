package com.wellarel.commons.print.template;

import com.wellarel.commons.util.CancelledException;

import java.awt.Graphics2D;

import org.simpleframework.xml.Attribute;

public class PageBreak extends Primitive
	{
	/**
	 * Only break a page every N pagebreak commands.
	 */
	@Attribute(required = false)
	public int after = 0;

	
	/** If the amount of space remaining is less than this, then page break.  If 0, always page break */
	@Attribute(required = false)
	public int remain = 0;

	@Attribute(required = false)
	public String offset;
	
	/**
	 * A unique identifying for this PageBreak (used for determining N with after attribute).  If null,
	 * the toString() of the class will be used.
	 */
	@Attribute(required = false)
	public String id = this.toString();
	
	/**
	 * The default style for the next page.
	 */
	@Attribute(required = false)
	public String pageStyle;
	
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
	public boolean isHidden()
		{
		return true;
		}

	@Override
	protected void validateImpl(LayoutTemplate template, Resolver resolver, int remainingWidth)
			throws CancelledException
		{
		// Nothing to do
		}

	@Override
	public Primitive resolve(LayoutTemplate template, Resolver resolver) throws CancelledException
		{
		super.resolve(template, resolver);
		if (this.after > 0)
			{
			Resolver root = resolver.getRoot();
			Integer count = root.getInteger(id);
			count++;
			root.put(id, count);
			if (count % this.after != 0)
				{
				throw new CancelledException("PageBreak skipped");
				}
			}
		
		return this;
		}

	@Override
	public Validation<PageBreak> validate(int containerWidth, int containerHeight, boolean atTop, boolean canSplit)
		{
		Validation<PageBreak> result;
		if (atTop || (this.remain > 0 && this.remain < containerHeight-getY()))
			{
			result = new Validation<PageBreak>(this);
			}
		else
			{
			result = new Validation<PageBreak>(this, false);
			result.setPageBreak(this);
			}
		
		validated = true;
		
		return result;
		}
	}
