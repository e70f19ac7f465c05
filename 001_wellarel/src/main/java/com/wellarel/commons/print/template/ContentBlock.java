/*
 * Lays out a rectangular block of nested primitives at offset x,y inside its container. Validation
 * settles the size: a width or height below 1 is read relative to the space left, and the
 * primitives are validated against the resulting width. When only part of the contents fits, a
 * copy carries the fitted part. splitImpl cuts a block across pages with orphan control, and
 * render draws the primitives shifted to the block's origin.
 */
package com.wellarel.commons.print.template;

import com.wellarel.commons.print.engine.Page;
import com.wellarel.commons.util.CancelledException;

import java.awt.Graphics2D;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Transient;

/**
 *
 *  A block of contents, holding a set of primitives.
 *
 */
public class ContentBlock extends Primitive  {

    public ContentBlock() {
    }

    public ContentBlock(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public ContentBlock(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public ContentBlock(String width) {
        this.widthSpec = width;
    }

    @Attribute(required = false, name="width")
    public String widthSpec = null;

    /**
     * Width in points. Zero or negative means the available width minus x, reduced further by the
     * magnitude.
     */
    @CopyValidated
    public int width = 0;

    @Attribute(required = false)
    public int height = 0;

    @Attribute(required = false)
    public String id;

    @NoCopy
    @Transient
    public PrimitiveSet primitives;

    @NoCopy
    @Transient
    private java.awt.Color highlightColor;

    /**
     * Requires primitives to be set; returns the inner set's live list.
     */
    @Override
    public java.util.List<Primitive> getPrimitives() {
        return primitives.primitives;
    }

    public java.awt.Color getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(java.awt.Color highlightColor) {
        this.highlightColor = highlightColor;
    }

    @Override
    public void validateImpl(LayoutTemplate template, Resolver resolver, int remainingWidth) throws CancelledException {
        // widthSpec, when present, overrides width; processWidth interprets it against the
        // remaining width.
        if (widthSpec != null) {
            this.width = processWidth(widthSpec, remainingWidth);
        }

        // Relative width: with remainingWidth 500 and x 20, width 0 gives 480 and width -10 gives
        // 470.
        if (width < 1) {
            width = remainingWidth - x + width;
        }

        // Relative height is measured from the template's page height rather than the remaining
        // width.
        if (height < 1) {
            height = template.pageheight - y + height;
        }

        if (primitives != null) {
            primitives.validate(template, resolver, width);
        }
    }

    @Override
    public ContentBlock resolve(LayoutTemplate template, Resolver resolver) throws CancelledException {
        super.resolve(template, resolver);
        if (primitives != null) {
            primitives = (PrimitiveSet) primitives.resolve(template, resolver);
        }
        return this;
    }

    @Override
    public Validation<? extends ContentBlock> validate(int containerWidth, int containerHeight,
                                                         boolean atTop, boolean canSplit) {
        if (widthSpec != null) {
            width = processWidth(widthSpec, containerWidth);
        }

        int availWidth = width;
        if (width < 1) {
            availWidth = containerWidth - x + width;
        }

        // heightLimit is the space left below y; a negative height shrinks it further, so
        // container 700, y 100 and height -50 give 550.
        int heightLimit = containerHeight - y;
        if (height < 1) {
            heightLimit = containerHeight - y + height;
        }
        if(primitives != null && primitives.size() > 0){
        // The block counts as at the top only if its container is at the top and the block starts
        // at y 0.
        Validation<? extends PrimitiveSet> inner = primitives.validate(availWidth, heightLimit,
                atTop && y == 0, canSplit);

        if (inner.isEmpty()) {
            return new Validation<ContentBlock>(null, inner);
        } else {
            ContentBlock result = this;
            // Only part of the contents fitted, so a copy takes the fitted part while this block's
            // own primitive set is left in place.
            if (!inner.isComplete()) {
                result = (ContentBlock) autoCopyFields(true);
                result.primitives = inner.getResult();
            }


            result.validated = true;
            // Height becomes what the fitted primitives take up, not the requested height.
            result.height = result.primitives.getHeight();
            result.width = availWidth;


            return new Validation<ContentBlock>(result, inner);
        }
        }
        else {
            // Empty block: it takes the whole available width and, if its height is relative, the
            // full height limit.
            width = availWidth;
            if(height < 1)
                height = heightLimit;
            validated = true;
            return new Validation<>(this);
        }
    }

    @Override
    public void place(Page page) {
        if (primitives != null) {
            primitives.place(page);
        }
    }

    public void setContents(PrimitiveSet contents) {
        this.primitives = contents;
        // Contents must already be validated, since the block height is read from them.
        assert contents.validated;
        this.height = contents.getHeight();

    }

    public void recomputeBounds() {
        if (primitives == null || primitives.size() == 0) return;
        primitives.recomputeBounds();
        height = primitives.getHeight();
    }

    @Override
    public void render(Graphics2D g, LayoutTemplate template, int remainingWidth) {
        if (primitives != null) {
            // The highlight fills the block's full rectangle beneath the contents, then the
            // previous colour is restored.
            if (highlightColor != null) {
                java.awt.Color save = g.getColor();
                g.setColor(highlightColor);
                g.fillRect(x, y, width, height);
                g.setColor(save);
            }

            // Primitives use block-relative coordinates, so the origin is moved to x,y and back
            // afterwards, and the remaining width shrinks by x to match.
            g.translate(x, y);
            primitives.render(g, template, remainingWidth - x);
            g.translate(-x, -y);
        }
    }

    @Override
    public int getMaxX() {
        return x + width;
    }

    @Override
    public int getMaxY() {
        return y + height;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public void setHeight(int h) {
        if (primitives != null) {
            primitives.setHeight(h);
        }
        height = h;
    }

    @Override
    public void setWidth(int w) {
        if(primitives != null)
            primitives.setWidth(w);
        width = w;
    }

    @Override
    public ContentBlock copy() {
        ContentBlock copy = (ContentBlock) super.copy();
        // Only a validated block with contents gets its own copy of the primitive set here.
        if (validated && primitives != null) {
            copy.primitives = primitives.copy();
        }
        return copy;
    }

    public void copyContentsFrom(ContentBlock other) {
        this.width = other.width;
        this.height= other.height;
        // The primitive set is shared with other, not copied, so later changes to it show in both
        // blocks.
        this.primitives = other.primitives;
    }

    @Override
    protected SplitResult<? extends ContentBlock> splitImpl(int splitY, LayoutTemplate template, boolean atTop) {
        this.height = primitives.getHeight();
        // Orphan control is on unless the template sets it to the exact string "false".
        if (!"false".equals(template.orphanControl)) {
            // don't split short content blocks
            if (this.height < 126) return new SplitResult<ContentBlock>(this);

            // try not to split content blocks close to the end
            if (this.height - (splitY - y) < 54) {
                // Worked case: with y 100, height 300 and splitY 380, only 20 would remain below
                // the cut, so splitY moves to 346 and leaves 54 for the second part.
                splitY = y + this.height - 54;
            }
        }
        // The primitive set works in block-relative coordinates, so the split point is shifted by
        // y.
        SplitResult<? extends PrimitiveSet> split = primitives.split(splitY-y, template, atTop);
        ContentBlock part1 = null;
        ContentBlock part2 = null;
        if (split.getPart1() != null) {
            part1 = (ContentBlock) super.copy();
            part1.primitives = split.getPart1();
            part1.height = part1.primitives.getHeight();
            // A first part under 54 high would be an orphan, so the block is kept whole instead.
            if (!"false".equals(template.orphanControl) && part1.height < 54) {
                return new SplitResult<ContentBlock>(this);
            }
        }
        if (split.getPart2() != null) {
            part2 = (ContentBlock) super.copy();
            part2.primitives = split.getPart2();
            // The second part's block y absorbs the inner offset, its primitives restart at 0, and
            // its bounds and height are recomputed.
            part2.y = y + part2.primitives.getY();
            part2.primitives.setY(0);
            part2.recomputeBounds();
        }
        return new SplitResult<ContentBlock>(part1, part2);
    }

    public void add(Primitive p) {
        primitives.add(p);
    }

}
