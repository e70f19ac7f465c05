/*
 * Lays out child primitives left to right, placing each at the previous child's right edge plus
 * the gap, with no gap after a hidden child. Each validation path resets the pending gap,
 * positions children (directly or through the superclass hooks), then re-applies vertical
 * alignment via setHeight and horizontal alignment via setWidth. The stored width is the assigned
 * width, while super.getWidth() is the children's natural extent that alignment offsets are
 * measured from.
 */
package com.wellarel.commons.print.template;

import com.wellarel.commons.util.CancelledException;

import java.util.Iterator;

import org.simpleframework.xml.Attribute;

/**
 * horizontal flow
 */
public class HorizontalFlow extends PrimitiveSet implements Alignable {
    //default 0
    @Attribute(required = false)
    public int gap = 0;
    /**
     * Gap to add before the next child, set from the child placed last.
     */
    private int nextgap = 0;
    //left, right, fill, center, none
    @Attribute(required = false)
    public String halign = "none";
    //top, bottom, fill, middle, none
    @Attribute(required = false)
    public String valign = "none";
    /**
     * Width assigned through setWidth and returned by getWidth in place of the natural extent.
     */
    @Primitive.CopyValidated
    private int width;

    @Override
    public void validateImpl(LayoutTemplate template, Resolver resolver, int containerWidth) throws CancelledException {
        int nextX = 0;
        this.nextgap = 0;

        for (Iterator<Primitive> it = this.primitives.iterator(); it.hasNext(); ) {
            Primitive p = it.next();
            p.setX(nextX);

            try {
                // Each child is offered the container width minus this flow's own x.
                p.validate(template, resolver, containerWidth - this.getX());
                this.setNextGap(p);
                nextX = p.getMaxX() + this.nextgap;
            } catch (CancelledException e) {
                // A child that cancels is dropped from the set instead of aborting the whole flow.
                it.remove();
            }
        }

        super.validateImpl(template, resolver, containerWidth);
        this.setHeight(this.getHeight());
        // Only left alignment keeps the natural width; every other halign value takes the full
        // container width.
        this.setWidth("left".equals(this.halign) ? super.getWidth() : containerWidth);
    }

    @Override
    public Primitive.Validation<? extends PrimitiveSet> validate(int parentWidth, int parentHeight, boolean atTop, boolean canSplit) {
        this.nextgap = 0;
        Primitive.Validation<? extends PrimitiveSet> validation = super.validate(parentWidth, parentHeight, atTop, canSplit);
        if (validation.getResult() != null) {
            validation.getResult().setHeight(validation.getResult().getHeight());
            validation.getResult().setWidth("left".equals(this.halign) ? super.getWidth() : parentWidth - this.x);
        }

        return validation;
    }

    @Override
    protected void applyPosition(Primitive p) {
        // The right edge minus this.x gives a position relative to this flow, so the child lands
        // just after its predecessor plus the pending gap.
        p.setX(this.getMaxX() - this.x + this.nextgap);
        p.setPositionedByContainer(true);
        this.setNextGap(p);
    }

    private void setNextGap(Primitive p) {
        this.nextgap = p.isHidden() ? 0 : this.gap;
    }

    @Override
    protected boolean isPreviouslyPositioned(Primitive p) {
        boolean result = super.isPreviouslyPositioned(p);
        if (result) {
            // Children that are already placed still update the gap, so the next newly placed
            // child is spaced correctly.
            this.setNextGap(p);
        }

        return result;
    }

    @Override
    protected void cancelPosition(Primitive p, boolean validationAttempted) {
        if (!validationAttempted) {
            p.setPositionedByContainer(false);
        }

    }

    @Override
    public void setHeight(int h) {
        for (Primitive p : this.primitives) {
            // A child that rejects a setter is skipped on its own, and the rest are still aligned.
            try {
                if ("fill".equals(this.valign)) {
                    p.setHeight(h - p.getY());
                } else if ("top".equals(this.valign)) {
                    p.setY(0);
                } else if ("bottom".equals(this.valign)) {
                    p.setY(h - p.getHeight());
                } else if ("middle".equals(this.valign)) {
                    // For example, h 50 and a child height of 20 give y 15.
                    p.setY((h - p.getHeight()) / 2);
                }
            } catch (UnsupportedOperationException e) {
            }
        }

        this.recomputeAdjustedBounds();
    }

    @Override
    public void setWidth(int w) {
        int adj;
        // Unlike setHeight, one rejected setter here stops adjustment of the remaining children.
        try {
            if ("fill".equals(this.halign)) {
                // Scales both widths and positions: a natural width of 100 stretched to 150 gives
                // 1.5, so a child at x 40 with width 20 becomes x 60 with width 30.
                float adj1 = (float) w / (float) super.getWidth();

                for (Primitive p : this.primitives) {
                    p.setWidth((int) ((float) p.getWidth() * adj1));
                    p.setX((int) ((float) p.getX() * adj1));
                }
            } else if ("right".equals(this.halign)) {
                adj = w - super.getWidth();
                for (Primitive p : this.primitives) {
                    p.setX(p.getX() + adj);
                }
            } else if ("center".equals(this.halign)) {
                // Half the spare width, for example (150 - 100) / 2 = 25.
                adj = (w - super.getWidth()) / 2;
                for (Primitive p : this.primitives) {
                    p.setX(p.getX() + adj);
                }
            } else if ("left".equals(this.halign)) {
            }
        } catch (UnsupportedOperationException e) {
        }

        this.width = w;
        this.recomputeAdjustedBounds();
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public void recomputeBounds() {
        this.nextgap = 0;
        super.recomputeBounds();
        // Re-applies both alignments against the freshly recomputed bounds, keeping the width that
        // was last assigned.
        this.setHeight(this.getHeight());
        this.setWidth(this.width);
    }
}
