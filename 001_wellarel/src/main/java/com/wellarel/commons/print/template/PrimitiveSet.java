/*
 * Lays out a tree of child primitives as a group: drawing them shifted by the set's own x/y,
 * tracking how far they extend, and breaking them across pages. Resolution expands each child
 * against a Resolver, inlining PrimitiveList results and dropping cancelled children. Validation
 * then places children within a container size. When one doesn't fit, it either starts a split
 * copy that takes over the already placed children (leaving Wedge placeholders behind) or defers
 * the whole set. The maxX and maxY fields hold the bounds relative to the set's origin. yOffset
 * carries the upward shift that the next validation pass applies to the remaining children.
 * splitImpl divides the set at a given y into two stacked parts.
 */
package com.wellarel.commons.print.template;

import com.wellarel.commons.print.engine.Page;
import com.wellarel.commons.print.engine.Wedge;
import com.wellarel.commons.util.CancelledException;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

@SuppressWarnings({"unchecked"})
public class PrimitiveSet extends Primitive {

    @ElementList(required = false, inline = true)
    public List<Primitive> primitives = new ArrayList<Primitive>();

    @Attribute(required = false)
    public String id;

    @Attribute(required = false)
    public boolean absolutePosition = false;

    // Returns the live list rather than a copy, so changes made by callers change this set
    // directly.
    @Override
    public List<Primitive> getPrimitives() {
        return primitives;
    }

    // Furthest child extent measured from this set's origin; getMaxX and getMaxY add the set's own
    // x and y to it.
    @CopyValidated
    private int maxX = 0;
    @CopyValidated
    private int maxY = 0;
    // Set after an incomplete validation to the gap between this set's smallest child y and the
    // result copy's smallest child y; applyPosition subtracts it from each child's y so leftover
    // children move up.
    private int yOffset = 0;

    public void render(Graphics2D g, LayoutTemplate layoutTemplate, int maxWidth) {
        // Children use coordinates relative to the set, so the graphics origin is moved to the set
        // and restored afterwards for the caller's later drawing; hidden children are skipped.
        g.translate(x, y);
        for (Primitive p : primitives) {
            if (!p.isHidden())
                p.render(g, layoutTemplate, maxWidth);
        }
        g.translate(-x, -y);
    }

    public void validateImpl(LayoutTemplate template, Resolver resolver, int containerWidth) throws CancelledException {
        // Uses an explicit iterator so cancelled children can be removed while looping without
        // skipping elements.
        for (Iterator<Primitive> it = primitives.iterator(); it.hasNext(); ) {
            Primitive p = it.next();

            // Primitives that are cancelled are removed from the set
            try {
                p.validate(template, resolver, containerWidth);
            } catch (CancelledException e) {
                it.remove();
            }
        }

        // Takes the maximum against the current maxX and maxY without resetting them first, unlike
        // recomputeBounds.
        for (Primitive p : primitives) {
            maxX = Math.max(maxX, p.getMaxX());
            maxY = Math.max(maxY, p.getMaxY());
        }
    }

    /**
     * Recompute the bounds of the primitive set and update the {@link #maxX} and {@link #maxY} attributes.
     */
    public void recomputeBounds() {
        // Starts from zero so bounds can shrink; each child first gets the yOffset shift, and
        // nested sets or content blocks recompute their own bounds before being measured.
        maxX = 0;
        maxY = 0;

        // Update the maximum size of the primitive set
        for (Primitive p : primitives) {
            applyPosition(p);

            // Recompute nested bounds
            if (p instanceof PrimitiveSet)
                ((PrimitiveSet) p).recomputeBounds();
            else if (p instanceof ContentBlock)
                ((ContentBlock) p).recomputeBounds();

            // Recompute max bounds
            maxX = Math.max(maxX, p.getMaxX());
            maxY = Math.max(maxY, p.getMaxY());
        }
    }

    // Recomputes bounds from the children's current positions only, without shifting them or
    // recomputing nested bounds.
    protected void recomputeAdjustedBounds() {
        maxX = 0;
        maxY = 0;

        // Update the maximum size from the current bounds of the primitives
        for (Primitive p : primitives) {
            maxX = Math.max(maxX, p.getMaxX());
            maxY = Math.max(maxY, p.getMaxY());
        }
    }

    // Returns a Validation whose result is this set when everything fits, a split copy holding the
    // placed children, or null when the whole set is deferred. A set already marked validated
    // returns itself at once.
    public Validation<? extends PrimitiveSet> validate(int containerWidth, int containerHeight, boolean atTop, boolean canSplit) {
        Validation<PrimitiveSet> result = new Validation<PrimitiveSet>(this);

        if (!validated) {
            maxX = 0;
            maxY = 0;

            int minBreakY = Integer.MAX_VALUE;
            // Stops at a page break and, when a subclass returns false from
            // processAllWhenIncomplete, at the first incomplete child.
            for (int i = 0; i < primitives.size() && !result.isPageBreak() && (processAllWhenIncomplete() || result.isComplete()); i++) {
                Primitive p = primitives.get(i);

                Validation<? extends Primitive> sub = null;
                // A child positioned by its container skips the shift and position check;
                // otherwise a failed check marks the set incomplete without validating the child.
                if (!isPreviouslyPositioned(p) && !applyPosition(p, containerWidth, containerHeight, minBreakY)) {
                    // The primitive doesn't fit at its position, so the set can't be complete
                    result.clearComplete();
                } else {
                    // The child gets the room left after this set's offset, and counts as at the
                    // top only when this set is at the top and the child starts at y 0.
                    sub = p.validate(containerWidth - getX(), containerHeight - getY(), atTop && p.getY() == 0, canSplit);
                    result.accumulateFlags(sub);
                }

                // If this is the first primitive that couldn't be placed, either split here or defer the whole set
                if (!result.isComplete() && result.getResult() == this) {
                    assert (sub == null || !sub.isComplete());

                    // Splitting is allowed at the top of a page, when splitting is permitted, or
                    // when the child requested a page break; otherwise the set is deferred.
                    if (atTop || canSplit || (sub != null && sub.isPageBreak())) {
                        try {
                            // Start the split process - copy the primitive to use as the wedge
                            result.setResult((PrimitiveSet) autoCopyFields(true));
                            // Children before index i were all placed, so they move into the split
                            // copy and the original keeps Wedge placeholders in their slots.
                            for (int j = 0; j < i; j++) {
                                // Previous primitives must always have been validated
                                assert primitives.get(j).validated;

                                Primitive pp = primitives.get(j);
                                result.getResult().add(pp);
                                primitives.set(j, new Wedge(pp));
                            }
                        } catch (Exception ex) {
                            // Any failure while building the split copy turns into a
                            // CancelledException.
                            throw new CancelledException("Couldn't split primitive " + getClass().getName());
                        }
                    } else {
                        assert (sub == null || sub.getResult() == null);

                        // Deferring the whole set: no result, incomplete, and the child's page
                        // break passed upward.
                        result.setResult(null);
                        result.clearComplete();

                        if (sub != null && sub.isPageBreak())
                            result.setPageBreak(sub.getPageBreak());
                        return result;
                    }
                }

                // Visible child results grow this set's bounds; once a split copy exists, they are
                // also added to it and grow its bounds.
                if (sub != null && sub.getResult() != null) {
                    if (!sub.getResult().isHidden()) {
                        maxX = Math.max(maxX, sub.getResult().getMaxX());
                        maxY = Math.max(maxY, sub.getResult().getMaxY());
                    }

                    if (result.getResult() != this) {
                        result.getResult().add(sub.getResult());
                        result.getResult().maxX = Math.max(result.getResult().maxX, sub.getResult().getMaxX());
                        result.getResult().maxY = Math.max(result.getResult().maxY, sub.getResult().getMaxY());

                        // A child that is now fully validated has moved into the copy, so its slot
                        // in the original becomes a Wedge.
                        if (p.validated)
                            primitives.set(i, new Wedge(p));
                    }
                }

                // If the sub wasn't completely validated, track the break point and cancel its position
                if (sub == null || !sub.isComplete()) {
                    // The break line is the failed child's top when it produced nothing, or the
                    // bottom of its partial result otherwise. Example: a child at y 400 with no
                    // result gives 400, so checkPosition rejects any later child starting at y 400
                    // or below.
                    minBreakY = Math.min(sub == null || sub.getResult() == null ? p.getY() : sub.getResult().getMaxY(), minBreakY);
                    cancelPosition(p, sub != null);
                }
            }

            // This set is marked validated only when complete, so an incomplete set runs the loop
            // again on its next call.
            result.getResult().validated = true;
            result.getResult().yOffset = 0;
            validated = result.isComplete();

            if (!validated) {
                // Records how far the leftover children must move up for the next pass.
                yOffset = getMinY() - result.getResult().getMinY();
                assert (yOffset < Integer.MAX_VALUE);
            }
        }

        return result;
    }

    protected boolean isPreviouslyPositioned(Primitive p) {
        return p.isPositionedByContainer();
    }

    protected int getMinY() {
        // An empty set reports 0 rather than Integer.MAX_VALUE.
        int minY = Integer.MAX_VALUE;
        for (Primitive p : primitives)
            minY = Math.min(minY, p.getY());
        return minY == Integer.MAX_VALUE ? 0 : minY;
    }

    // Subclasses can return false to stop validating after the first incomplete child.
    protected boolean processAllWhenIncomplete() {
        return true;
    }

    private boolean applyPosition(Primitive p, int containerWidth, int containerHeight, int minBreakY) {
        applyPosition(p);
        return checkPosition(p, containerWidth, containerHeight, minBreakY);
    }

    // A child fits when it starts above the break line and its top in container terms lies within
    // the height. Example: set y 100, child y 650, height 700 gives 750, which does not fit.
    protected boolean checkPosition(Primitive p, int containerWidth, int containerHeight, int minBreakY) {
        return (p.getY() < minBreakY && getY() + p.getY() < containerHeight);
    }

    protected void applyPosition(Primitive p) {
        p.setY(p.getY() - yOffset);
    }

    // Does nothing here; subclasses can override it to undo a rejected child's position.
    protected void cancelPosition(Primitive p, boolean validationAttempted) {
    }


    @Override
    public Primitive resolve(LayoutTemplate template, Resolver resolver) throws CancelledException {
        // Children are resolved on the object returned by the base resolve, which need not be this
        // instance.
        PrimitiveSet base = (PrimitiveSet) super.resolve(template, resolver);
        return base.resolvePrimitives(template, resolver);
    }

    protected PrimitiveSet resolvePrimitives(LayoutTemplate template, Resolver resolver) {
        resolvePrimitives(primitives, template, resolver);
        return this;
    }

    // Works in place on the list. A PrimitiveList result is replaced by its children, and the
    // index ends on the last inserted child, so those children are not resolved again. Example:
    // [A, L, B], where L yields c1 and c2, becomes [A, c1, c2, B] and the loop moves on to B. An
    // empty PrimitiveList just removes L.
    public static void resolvePrimitives(List<Primitive> primitives, LayoutTemplate template, Resolver resolver) {
        for (int i = 0; i < primitives.size(); i++) {
            Primitive p = primitives.get(i);

            try {
                Primitive resolved = p.resolve(template, resolver);
                if (resolved instanceof PrimitiveList) {
                    // Decrementing i after a removal makes the next element, now at the same
                    // index, get visited.
                    primitives.remove(i--);
                    for (Primitive p2 : resolved.getPrimitives())
                        primitives.add(++i, p2);
                } else
                    primitives.set(i, resolved);

            } catch (CancelledException e) {
                // Remove the primitive entirely
                primitives.remove(i--);
            }
        }
    }

    @Override
    public void invalidate() {
        // Children are invalidated before the set's own state.
        for (Primitive p : primitives)
            p.invalidate();
        super.invalidate();
    }

    @Override
    public void place(Page page) {
        for (Primitive p : primitives)
            p.place(page);
    }

    public int getMaxX() {
        return x + maxX;
    }

    public int getMaxY() {
        return y + maxY;
    }

    // Height and width are the extents measured from the set's origin, not from its smallest child
    // coordinate.
    public int getHeight() {
        return getInnerHeight();
    }

    public int getInnerHeight() {
        return maxY;
    }

    public int getWidth() {
        return maxX;
    }

    // Only children whose bottom reaches the set's bottom are stretched, each to h minus its own y
    // so its bottom lands at h. Example: h 500 and a child at y 120 gives 380. Children that
    // refuse are left as they are.
    public void setHeight(int h) {
        // Only elements with the largest height can attempt to change their height
        for (Primitive p : primitives)
            if (p.getMaxY() == maxY)
                try {
                    p.setHeight(h - p.getY());
                } catch (UnsupportedOperationException e) {
                }

        recomputeBounds();
    }

    public void setWidth(int w) {
        // Widths change only after validation; before that, the call has no effect.
        if (validated) {
            // Only elements with the largest width can attempt to change their width
            for (Primitive p : primitives)
                if (p.getMaxX() == maxX)
                    try {
                        p.setWidth(w - p.getX());
                    } catch (UnsupportedOperationException e) {
                    }

            recomputeBounds();
        }
    }

    // Deep copy: each child is copied as well.
    public final PrimitiveSet copy() {
        PrimitiveSet c = (PrimitiveSet) super.copy();
        for (Primitive p : primitives)
            c.primitives.add(p.copy());
        return c;
    }

    // Unlike copy, the new set shares the same child instances with this one.
    public final PrimitiveSet shallowCopy() {
        assert validated : "Invalid State: shallowCopy should only be invoked fully resolved primitives";
        PrimitiveSet c = (PrimitiveSet) super.copy();
        for (Primitive p : primitives)
            c.primitives.add(p);
        return c;
    }

    public void add(Primitive p) {
        this.primitives.add(p);
    }

    public void addAll(PrimitiveSet pset) {
        // Child instances are shared between both sets, not copied.
        primitives.addAll(pset.primitives);
    }

    public int size() {
        return primitives.size();
    }

    public Primitive get(int i) {
        return primitives.get(i);
    }

    @Override
    protected SplitResult<? extends PrimitiveSet> splitImpl(int splitY, LayoutTemplate template, boolean atTop) {
        // minY starts at the full height and falls to the highest top of any part 2, which becomes
        // the cut line.
        int minY = maxY;

        ArrayList<SplitResult<? extends Primitive>> splits = new ArrayList<SplitResult<? extends Primitive>>(size());
        for (Primitive p : primitives) {
            // Every child is split at the cut measured from this set's origin, including children
            // that later move whole.
            SplitResult<? extends Primitive> split = p.split(splitY - getY(), template, atTop && p.getY() == 0);

            // Track these results so that we can actually do the split
            splits.add(split);

            // Ensure that we include the lowest point for the start of part 2
            if (split.getPart2() != null)
                minY = Math.min(minY, split.getPart2().getY());
        }

        // If all the primitives are moved down, we can't really split anyway
        if (minY == 0)
            return new SplitResult(this);

        // Create split versions of this primitive set
        PrimitiveSet part1 = (PrimitiveSet) super.copy(); // Copy without the child primitives
        PrimitiveSet part2 = (PrimitiveSet) super.copy(); // Copy without the child primitives

        // Move all the primitives across, either as wholes or split parts
        for (int i = 0; i < size(); i++) {
            Primitive p = get(i);

            // Children starting at or below the cut move whole, as copies, into part 2. Their own
            // split results go unused.
            if (p.getY() >= minY) {
                part2.add(p.copy());
                continue;
            }

            // Get the split output to use
            SplitResult<? extends Primitive> split = splits.get(i);

            // Distribute the split output into the part 1 and part 2 elements
            if (split.getPart1() != null)
                part1.add(split.getPart1());
            if (split.getPart2() != null)
                part2.add(split.getPart2());
        }

        // Adjust the Y positions of the second half
        for (Primitive p : part2.primitives)
            p.setY(p.getY() - minY);
        part1.recomputeBounds();
        part2.recomputeBounds();
        // Part 2 is placed directly below part 1's bottom.
        part2.setY(part1.getMaxY());

        // Empty halves are returned as null.
        if (part1.size() == 0)
            part1 = null;
        if (part2.size() == 0)
            part2 = null;

        return new SplitResult<PrimitiveSet>(part1, part2);
    }

    // Searches depth first and returns the target's rectangle in this set's coordinates, adding
    // each enclosing child's offset on the way back. Returns null when the target is not found;
    // content blocks are searched through their inner primitive set.
    public java.awt.Rectangle getBoundsOf(Primitive primitive) {
        for (Primitive p : primitives) {
            if (p == primitive)
                return new java.awt.Rectangle(p.getX(), p.getY(), p.getWidth(), p.getHeight());

            java.awt.Rectangle sub = null;
            if (p instanceof PrimitiveSet)
                sub = ((PrimitiveSet) p).getBoundsOf(primitive);
            else if (p instanceof ContentBlock)
                sub = ((ContentBlock) p).primitives.getBoundsOf(primitive);

            if (sub != null) {
                sub.x += p.getX();
                sub.y += p.getY();
                return sub;
            }
        }

        return null;
    }
}
