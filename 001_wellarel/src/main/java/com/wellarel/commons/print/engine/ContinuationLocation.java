/*
 * Marks a location that carries on over later pages. It reports its parent's name and type and
 * counts how many pages past the parent it sits.
 */
package com.wellarel.commons.print.engine;

public class ContinuationLocation extends Location
{

   private int pageOffset = 1;

   public ContinuationLocation(Page page, Location continues)
   {
      // Chained continuations all share the first location that is not a continuation as parent;
      // continuing one with offset 1 gives offset 2.
      super(page, continues instanceof ContinuationLocation ? continues.getParent() : continues);
      if (continues instanceof ContinuationLocation)
      {
         pageOffset = ((ContinuationLocation) continues).getPageOffset() + 1;
      }
   }

   @Override
   public String getName()
   {
      return getParent().getName();
   }

   @Override
   public String getType()
   {
      return getParent().getType();
   }

   /**
    * @return the pageOffset
    */
   public int getPageOffset()
   {
      return pageOffset;
   }
   
   @Override
   public boolean equals(Object obj)
   {
      if(super.equals(obj) && obj instanceof ContinuationLocation)
      {
         ContinuationLocation location = (ContinuationLocation) obj;
         return location.pageOffset == pageOffset;             
      }
      return false;
   }
}
