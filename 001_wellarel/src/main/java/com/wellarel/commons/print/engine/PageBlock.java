/*
 * Lays out and draws a page block through its own primitive set: validation lays the set out at
 * the block's width and sizes the block to the set's extent, and rendering draws the set relative
 * to the block's position.
 */
package com.wellarel.commons.print.engine;

import com.wellarel.commons.print.template.LayoutTemplate;
import com.wellarel.commons.print.template.Primitive;
import com.wellarel.commons.print.template.PrimitiveSet;
import com.wellarel.commons.print.template.Resolver;
import com.wellarel.commons.util.CancelledException;

import java.awt.Graphics2D;

/**
 * A block of a page, such as a column, holding its own set of primitives laid
 * out at the width of the block.
 */
public abstract class PageBlock extends Primitive
{
   @Primitive.CopyValidated
   protected Page page;

   @Primitive.CopyValidated
   protected PrimitiveSet primitives;

   @Primitive.CopyValidated
   protected int width;

   @Primitive.CopyValidated
   protected int height;

   @Override
   public void render(Graphics2D g, LayoutTemplate template, int remainingWidth)
   {
      g.translate(x, y);
      primitives.render(g, template, remainingWidth);
      // Undoes the shift so that primitives drawn after this block keep the original origin.
      g.translate(-x, -y);
   }

   @Override
   public int getMaxX()
   {
      return x + width;
   }

   @Override
   public int getMaxY()
   {
      return y + height;
   }

   @Override
   protected void validateImpl(LayoutTemplate template, Resolver resolver, int containerWidth) throws CancelledException
   {
      // Uses the block's own width rather than the container's.
      primitives.validate(template, resolver, width);
      height = primitives.getMaxY();
   }
}
