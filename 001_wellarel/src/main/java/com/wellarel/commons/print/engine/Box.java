package com.wellarel.commons.print.engine;

import com.wellarel.commons.datatree.DataTree;
import com.wellarel.commons.print.template.LayoutTemplate;
import com.wellarel.commons.print.template.Primitive;
import com.wellarel.commons.print.template.PrimitiveSet;
import com.wellarel.commons.print.template.Resolver;
import com.wellarel.commons.util.CancelledException;

import java.awt.Color;
import java.awt.Graphics2D;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Columns are treated as boxes. Boxes are either standalone or part of a set of
 * columns if we have more than 1 column.
 */
public class Box extends PageBlock
{

   private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.print.Print");
   @Primitive.CopyValidated
   protected DataTree configuration;

   @Primitive.CopyValidated
   protected DataTree content;

   @Primitive.CopyValidated
   protected boolean cancelled = false;

   @Primitive.CopyValidated
   protected LayoutTemplate template;

   @Primitive.CopyValidated
   protected int ncolumns;

   @Primitive.CopyValidated
   protected String topicName;

   private Color columnGapColor; // So it isn't recomputed every time render is called

   protected Box()
   {
      /* Do nothing */
   }

   protected PrimitiveSet createPrimitives()
   {
      PrimitiveSet primitives = new PrimitiveSet();
      primitives.addAll(template.getAllTopicsById(null).copy());
      if (ncolumns > 1)
      {
         primitives.addAll(template.getHalfTopicById(null).copy());
      }
      else
      {
         primitives.addAll(template.getFullTopicById(null).copy());
      }
      return primitives;
   }

   @Override
   public String toString()
   {
      return topicName
            + (page == null ? "" : MessageFormat.format(resourceBundle.getString("pg.01"),Integer.valueOf(page.getPageNumber()))); //$NON-NLS-1$ //$NON-NLS-2$
   }

   /**
    * if the template for this particular raw data when printed with this vector
    * of column indexes returns an error we should cancel the print action
    */
   public boolean isCancelled()
   {
      return cancelled;
   }

   /**
    * @return the topicName
    */
   public String getTopicName()
   {
      return topicName;
   }

   /**
    * @return the content
    */
   public DataTree getContent()
   {
      return content;
   }

   /**
    * @return the ncolumns
    */
   public int getNcolumns()
   {
      return ncolumns;
   }

   /**
    * @return the template
    */
   public LayoutTemplate getTemplate()
   {
      return template;
   }

   /**
    * @return the configuration
    */
   public DataTree getConfiguration()
   {
      return configuration;
   }

   /**
    * @param template
    * @param resolver
    * @return the height of the box
    */
   public int computeHeight(LayoutTemplate template, Resolver resolver)
   {
      resolver.put("topic", content, configuration);

      try
      {
         primitives.validate(template, resolver, width);
      }
      catch (CancelledException e)
      {
         cancelled = true;
      }

      if (ncolumns > 1 && template.columngapcolor != null)
      {
         columnGapColor = template.getColor(template.columngapcolor, resolver);
      }

      validated = true;
      return height = primitives.getMaxY();
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.wellarel.commons.print.engine.Block#render(java.awt.Graphics2D,
    * com.wellarel.commons.print.template.LayoutTemplate, int)
    */
   @Override
   public void render(Graphics2D g, LayoutTemplate template, int remainingWidth)
   {
      if (!cancelled)
      {
         super.render(g, template, width);
         if (columnGapColor != null && x > 0)
         {
            g.setColor(columnGapColor);
            g.fillRect(x - 1, y, template.columngap, height);
         }
      }
   }
}
