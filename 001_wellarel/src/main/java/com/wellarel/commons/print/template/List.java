/*
 * A primitive set whose children act as a template repeated once per list item. For each item it
 * copies the children into a ContentBlock, indents the block by level times indent, and publishes
 * the item's number, text and level to the resolver under "item". validateImpl lays the blocks out
 * at once by stacking them. The resolve path instead builds the blocks into a VerticalFlow, which
 * validate lays out and can split across pages. splitImpl divides the blocks at a y coordinate,
 * and render draws them offset by the list's origin.
 */
package com.wellarel.commons.print.template;

import com.wellarel.commons.datatree.DataTree;
import com.wellarel.commons.print.engine.Page;
import com.wellarel.commons.text.HtmlUtils;
import com.wellarel.commons.ui.editor.RichTextList;
import com.wellarel.commons.util.CancelledException;

import java.awt.Graphics2D;
import java.util.ArrayList;

import org.simpleframework.xml.Attribute;

public class List extends PrimitiveSet
	{
	public List()
		{
		}

	public List(int x, int y, int width, int height)
		{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		}

	/**
	 * The raw width text; processWidth turns it into the pixel width against the space available
	 * at validation time.
	 */
	@Attribute(required = false, name = "width")
	public String widthSpec = null;
	
	@CopyValidated
	private int width = 0;
	
	@Attribute(required = false)
	public int height = 0;
	
	@Attribute(required = true)
	public String items;
	
	@CopyValidated
	private String[] itemArray;

	@Attribute(required = false)
	public String levels = null;
	
	/**
	 * Each entry is parallel to itemArray; a missing entry, when the array is shorter, counts as
	 * level 0.
	 */
	@CopyValidated
	private Integer[] itemLevels;
	
	@Attribute(required = false)
	public String format = null;
	
	/**
	 * Indent per nesting level, so level 2 places a block at x=48.
	 */
	@Attribute(required = false)
	public int indent = 24;	// pts

	@CopyValidated
	private ArrayList<ContentBlock> blocks = new ArrayList<ContentBlock>();
	
	@CopyValidated
	private VerticalFlow formattedList = new VerticalFlow();

	/**
	 * height is reset to 0 and then grows, and each block is placed at the current height so the
	 * blocks stack. Example: if the first block is 20 high, the list becomes 20 high and the
	 * second block starts at y=20.
	 */
	@Override
	public void validateImpl(LayoutTemplate template, Resolver resolver, int remainingWidth) throws CancelledException
		{
		width = processWidth(widthSpec, remainingWidth);
		
		itemArray = resolver.resolveStringArray(items);
		height = 0;

		if (levels != null)
			{
			itemLevels = resolver.resolveIntegerArray(levels);
			}

		RichTextList.ListItemNumerator numerator = new RichTextList.ListItemNumerator(format);

		for (int i=0; i<itemArray.length; i++)
			{
			int level = itemLevels == null || itemLevels.length <= i ? 0 : itemLevels[i];

			// An empty item at level 0 is skipped and does not advance the numbering; an empty
			// item at a deeper level is kept.
			if (HtmlUtils.hasContent(itemArray[i]) || level != 0)
				{
				numerator.advance(level);

				DataTree item = new DataTree();
				item.put("number", numerator.getCurrent());
				item.put("text", itemArray[i]);
				item.put("level", level);
				// Replaces the previous item, so the copies must be validated before the next
				// iteration puts a new one.
				resolver.put("item", item);

				ContentBlock block = new ContentBlock(0, height);
				block.primitives = new PrimitiveSet();
				for (Primitive p : primitives)
					{
					// Each item gets its own copies so its resolved state does not leak into other
					// items.
					block.primitives.add(p.copy());
					}
				block.x = level * this.indent;
				// The available width shrinks by the block's indent.
				block.validate(template, resolver, width - block.x);
				
				block.height = block.primitives.getHeight();
				this.height = block.getMaxY();

				blocks.add(block);
				}
			}
		}

	/**
	 * The height is the lowest block bottom.
	 */
	@Override
	public void recomputeBounds()
		{
		height = 0;
		for (ContentBlock block : blocks)
			{
			height = Math.max(height, block.getMaxY());
			}
		}

	@Override
	public Primitive resolve(LayoutTemplate template, Resolver resolver) throws CancelledException
		{
		// super.resolve must return a List, since resolveList is then run on that result.
		Primitive base = super.resolve(template, resolver);
		widthSpec = resolver.resolveText(widthSpec);
		return ((List)base).resolveList(template, resolver);
		}
	
	private List resolveList(LayoutTemplate template, Resolver resolver) throws CancelledException
		{
		itemArray = resolver.resolveStringArray(items);

		if (levels != null)
			{
			itemLevels = resolver.resolveIntegerArray(levels);
			}

		// This is not a normal item - this is a container for regular items.  Make sure to use alignment="none" for all
		// of the RichTextLines so that indents can be calculated correctly.  The individual items will determine their
		// alignment.
		formattedList.halign = "none";
		
		// format is resolved here, unlike in validateImpl, which passes it as it stands.
		RichTextList.ListItemNumerator numerator = new RichTextList.ListItemNumerator(resolver.resolveText(format));

		for (int i=0; i<itemArray.length; i++)
			{
			int level = itemLevels == null || itemLevels.length <= i ? 0 : itemLevels[i];

			if (HtmlUtils.hasContent(itemArray[i]) || level != 0)
				{
				numerator.advance(level);

				DataTree item = new DataTree();
				item.put("number", numerator.getCurrent());
				item.put("text", itemArray[i]);
				item.put("level", level);
				resolver.put("item", item);

				// Every block starts at the same y; the vertical positions come from the layout
				// done in formattedList.
				ContentBlock block = new ContentBlock(0, height);
				block.primitives = new PrimitiveSet();
				for (Primitive p : primitives)
					{
					block.primitives.add(p.copy());
					}
				
				block.resolve(template, resolver);
				
				block.x = level * this.indent;

				blocks.add(block);
				
				formattedList.add(block);
				}
			}

		return this;
		}

	/**
	 * Returning this keeps the base class from resolving the children, which serve only as the
	 * per-item template.
	 */
	@Override
	protected PrimitiveSet resolvePrimitives(LayoutTemplate template, Resolver resolver)
		{
		// Blocks are resolved separately as they are laid out.
		return this;
		}

	/**
	 * There are three outcomes. If nothing fits, the validation has no result. If the layout is
	 * partial, a copy holding the fitted blocks is returned as incomplete. If everything fits,
	 * this list is returned with its height updated.
	 */
	@Override
	public Primitive.Validation<List> validate(int containerWidth, int containerHeight, boolean atTop, boolean canSplit)
		{
		width = processWidth(widthSpec, containerWidth);
		
		// atTop holds only when the list itself sits at the top, because the flow gets the height
		// left below y.
		Validation<? extends VerticalFlow> sub = (Validation<? extends VerticalFlow>)formattedList.validate(width, containerHeight-y, atTop && y == 0, canSplit);
		
		validated = sub.isComplete();
		
		if (sub.getResult() == null)
			{
			return new Validation<List>(null, false);
			}
		else if (!validated)
			{
			List part1 = (List)autoCopyFields(true);
			part1.formattedList = sub.getResult();
			part1.blocks = new ArrayList<ContentBlock>();
			for (Primitive p : part1.formattedList.primitives)
				{
				if (p instanceof ContentBlock)
					{
					part1.blocks.add((ContentBlock)p);
					// Removing the fitted blocks leaves this instance holding the items still to
					// be placed.
					this.blocks.remove((ContentBlock)p);
					}
				else
					{
					assert false : "List contains something other than a ContentBlock";
					}
				}
			part1.height = part1.formattedList.getHeight();
			part1.validated = true;
			return new Validation<List>(part1, false);
			}
		else
			{
			this.height = sub.getResult().getHeight();
			return new Validation<List>(this);
			}
		}

	@Override
	public void place(Page page)
		{
		formattedList.place(page);
		}

	@Override
	public void render(Graphics2D g, LayoutTemplate template, int remainingWidth)
		{
		// The blocks are drawn relative to the list origin with the list's width, and the
		// translation is undone afterwards.
		g.translate(x, y);
	
		for (ContentBlock block : blocks)
			{
			block.render(g, template, width);
			}
		
		g.translate(-x, -y);
		}

	@Override
	public int getMaxX()
		{
		return x+width;
		}

	@Override
	public int getMaxY()
		{
		return y+height;
		}

	@Override
	public int getHeight()
		{
		return this.height;
		}

	@Override
	public int getWidth()
		{
		return this.width;
		}


	@Override
	public void setHeight(int h)
		{
		// Not implemented
		}


	@Override
	public void setWidth(int w)
		{
		// Not implemented
		}
	
	/**
	 * Copies blocks[from..to) and shifts each one up by offset. Example: blocks at y 0, 20 and 40
	 * copied from index 1 with offset 20 end up at 0 and 20.
	 */
	private void copyBlocks(ArrayList<ContentBlock> into, int from, int to, int offset)
		{
		for (int i = from; i < to; i++)
			{
			ContentBlock block = blocks.get(i).copy();
			block.setY(block.getY() - offset);
			into.add(block);
			}
		}
	
	/**
	 * splitY is in the container's coordinates, so getY is subtracted before comparing with block
	 * bottoms. Example: list y=100, block bottoms 20, 40 and 60, splitY=145: 45 is reached at
	 * index 2. part1 then holds two blocks with height 40, and part2 sits at y=140 with height 20
	 * if the list height is 60.
	 */
	@Override
	protected SplitResult<List> splitImpl(int splitY, LayoutTemplate template, boolean atTop)
		{
		int splitAt = 0;
		
		while (splitAt < blocks.size() && blocks.get(splitAt).getMaxY() < splitY-getY())
			{
			++splitAt;
			};
		
		// Every block ends above the split line, so the whole list stays in one part.
		if (splitAt == blocks.size())
			{
			return new SplitResult<List>(this, null);
			}
		
		// At the top of a page at least one block is kept in the first part, so the layout still
		// makes progress.
		if (splitAt == 0 && atTop)
			{
			splitAt = 1;
			if (splitAt == blocks.size())
				{
				return new SplitResult<List>(this, null);
				}
			}
		
		List part1 = (List)this.shallowCopy();
		List part2 = (List)this.shallowCopy();
		
		part1.blocks = new ArrayList<ContentBlock>(splitAt);
		part2.blocks = new ArrayList<ContentBlock>(blocks.size()-splitAt);

		copyBlocks(part1.blocks, 0, splitAt, 0);
		copyBlocks(part2.blocks, splitAt, blocks.size(), blocks.get(splitAt).getY());
		
		// An empty first part means the whole list moves to the next part.
		if (part1.blocks.size() == 0)
			{
			part1 = null;
			}
		else
			{
			part1.height = part1.blocks.get(splitAt-1).getMaxY();
			part1.validated = true;
			}

		int top = blocks.get(splitAt).getY();
		part2.setY(getY() + top);
		part2.height = this.height - top;
		part2.validated = true;
		
		return new SplitResult<List>(part1, part2);
		}	
	}
