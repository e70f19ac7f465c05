/*
 * Stacks a set's primitives from top to bottom, leaving the configured gap after each visible one,
 * and realigns them inside the set's final width and height. A layout pass (validateImpl or
 * validate) positions the children, and then setWidth and setHeight are called with the set's own
 * size to apply halign and valign. The pending gap in nextgap is shared by these passes and is
 * reset at the start of each one. Children whose validation is cancelled are dropped from the set.
 */
package com.wellarel.commons.print.template;

import com.wellarel.commons.print.engine.Wedge;
import com.wellarel.commons.util.CancelledException;

import java.util.Iterator;

import org.simpleframework.xml.Attribute;

/**
 * A layout set that lines contents top to bottom.
 */
public class VerticalFlow extends PrimitiveSet implements Alignable {

    /**
     * Vertical space left below each visible child, default 0.
     */
    @Attribute(required = false)
    public int gap = 0;

    /**
     * Gap still owed before the next child; it is zero after a hidden child, so hidden children
     * add no spacing.
     */
    private int nextgap = 0;

    /**
     * If not "none", refits the PrimitiveSet horizontally. Currently, "none",
     * "left", "center", "right", "fill" are supported.
     */
    @Attribute(required = false)
    public String halign = "none";

    /**
     * If not "none", refits the PrimitiveSet if primitives do not collapse to
     * the top edge. Currently, "none", "top", "fill", "middle", "bottom" are
     * supported.
     */
    @Attribute(required = false)
    public String valign = "none";

    /**
     * Stacks elements from top to bottom.
     */
    @Override
    public void validateImpl(LayoutTemplate parent, Resolver resolver, int containerWidth) throws CancelledException {

	// Running top edge for the next child, relative to this set.
	int nextY = 0;
	nextgap = 0;
	for (Iterator<Primitive> it = primitives.iterator(); it.hasNext();) {
	    Primitive p = it.next();
	    p.setY(nextY);
	    /*
	     * A primitive that shouldn't validate throws a cancelled exception
	     * and is removed from this set.
	     */
	    try {
		// Children get only the width to the right of this set's left edge.
		p.validate(parent, resolver, containerWidth - getX());
		nextgap = p.isHidden() ? 0 : gap;
		nextY = p.getMaxY() + nextgap;
	    } catch (CancelledException e) {
		it.remove();
	    }
	}
	recomputeAdjustedBounds();

	// Setting the current size again applies the alignment to the children just stacked.
	setWidth(getWidth());
	setHeight(getHeight());
    }

    @Override
    public Validation<? extends PrimitiveSet> validate(int containerWidth, int containerHeight, boolean atTopOfPage,
	    boolean canSplit) {

	// Clears any gap left over from an earlier pass so the first child starts flush.
	nextgap = 0;
	Validation<? extends PrimitiveSet> validation = super.validate(containerWidth, containerHeight, atTopOfPage, canSplit);
	if (validation.getResult() != null) {
	    validation.getResult().setWidth(validation.getResult().getWidth());
	    validation.getResult().setHeight(validation.getResult().getHeight());
	}

	return validation;
    }

    @Override
    protected boolean checkPosition(Primitive p, int containerWidth, int containerHeight, int minBreakY) {

	// A child fits only if its absolute top plus the allowance stays above the container bottom:
	// 100 + 85 + 10 = 195 < 200 fits.
	return getY() + p.getY() + minSpaceAllowance() < containerHeight;
    }

    @Override
    protected void applyPosition(Primitive p) {
	p.setY(getHeight() + nextgap);
	p.setPositionedByContainer(true);

	// Wedge children add no gap after themselves.
	nextgap = !p.isHidden() && !(p instanceof Wedge) ? gap : 0;

    }

    @Override
    protected void cancelPosition(Primitive p, boolean validationAttempted) {
	p.setPositionedByContainer(false);
    }

    protected int minSpaceAllowance() {
	return 10;
    }

    @Override
    protected boolean processAllWhenIncomplete() {
	return false;
    }

    @Override
    public void setHeight(int h) {

	try {
	    if ("top".equals(valign)) {

		if (primitives.size() > 0) {
		    Primitive last = primitives.get(primitives.size() - 1);
		    // Stretches the last child down to the new bottom edge.
		    last.setHeight(h - last.getY());
		}
	    } else if ("middle".equals(valign)) {

		// Centres by shifting every child half the extra height: h 100, height 60 gives 20.
		int adj = (h - getHeight()) / 2;

		for (Primitive p : primitives) {
		    p.setY(p.getY() + adj);
		}
	    } else if ("bottom".equals(valign)) {

		int adj = h - getHeight();

		for (Primitive p : primitives) {
		    p.setY(p.getY() + adj);
		}
	    } else if ("fill".equals(valign)) {
		// Scales heights and offsets together: h 120 over height 60 turns y 30, height 20 into y
		// 60, height 40.
		float adj = ((float) h) / getHeight();

		for (Primitive p : primitives) {
		    p.setHeight((int) (p.getHeight() * adj));
		    p.setY((int) (p.getY() * adj));
		}
	    }
	} catch (UnsupportedOperationException e) {
	    // content was not validated
	}
	recomputeAdjustedBounds();
    }

    @Override
    public void setWidth(int w) {

	for (Primitive p : primitives) {
	    try {
		if ("left".equals(halign)) {
		    p.setX(0);
		} else if ("center".equals(halign)) {
		    // Width 200, child 50 gives x 75.
		    p.setX((w - p.getWidth()) / 2);
		} else if ("right".equals(halign)) {

		    p.setX(w - p.getWidth());
		} else if ("fill".equals(halign)) {
		    // Stretches each child from its current x to the right edge.
		    p.setWidth(w - p.getX());
		}
	    } catch (UnsupportedOperationException e) {
		// content was not validated
	    }
	}
	recomputeAdjustedBounds();
    }

    @Override
    public void recomputeBounds() {
	nextgap = 0;
	super.recomputeBounds();
    }
}
