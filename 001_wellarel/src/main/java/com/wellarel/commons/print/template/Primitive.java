/*
 * Defines the base for printable template elements: each has an x/y origin, an optional "if"
 * condition and validated and container-positioned flags, while subclasses supply rendering,
 * bounds and validation. An element must be validated before split is called, since split asserts
 * the flag; split divides it at a page boundary into parts that are then marked validated. Static
 * helpers search nested sets depth first, copies are made by reflection over annotated fields, and
 * the nested Validation class carries each pass's outcome and flags upward.
 */
package com.wellarel.commons.print.template;

import com.wellarel.commons.print.engine.Page;
import com.wellarel.commons.util.CancelledException;
import com.wellarel.commons.util.Predicate;
import com.wellarel.commons.util.UnhandledExceptionHandler;

import java.awt.Graphics2D;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public abstract class Primitive {
    @Attribute(required = false)
    public int x;
    @Attribute(required = false)
    public int y;

    /**
     * Checked through the resolver in both validate and resolve; when it resolves false the
     * element is cancelled rather than laid out.
     */
    @Attribute(required = false, name = "if")
    public String IF = null;

    /**
     * Copied by autoCopyFields only when the source is itself validated, so a copy of an
     * unvalidated element starts with both flags false.
     */
    @CopyValidated
    protected boolean validated = false;
    @CopyValidated
    protected boolean positioned = false;

    public abstract void render(Graphics2D g, LayoutTemplate layoutTemplate, int maxWidth);

    public abstract int getMaxX();

    public abstract int getMaxY();

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setY(int y) {
        this.y = y;
    }

    /**
     * Size comes from the subclass's bounds, e.g. x 20 with getMaxX 120 gives width 100.
     */
    public int getWidth() {
        return getMaxX() - getX();
    }

    public int getHeight() {
        return getMaxY() - getY();
    }

    /**
     * Subclasses that can be resized override these setters; all others throw.
     */
    public void setWidth(int w) {
        throw new UnsupportedOperationException("setWidth not supported for " + getClass().getName());
    }

    public void setHeight(int h) {
        throw new UnsupportedOperationException("setHeight not supported for " + getClass().getName());
    }

    public void translate(int x, int y) {
        setX(getX() + x);
        setY(getY() + y);
    }

    public boolean isValidated() {
        return validated;
    }

    public void setValidated(boolean validated) {
        this.validated = validated;
    }

    public boolean isPositionedByContainer() {
        return positioned;
    }

    public void setPositionedByContainer(boolean positioned) {
        this.positioned = positioned;
    }

    public boolean isHidden() {
        return false;
    }

    public List<Primitive> getPrimitives() {
        return null;
    }

    /**
     * Depth-first, pre-order search that returns the first match, or null. A matching set is
     * returned itself and its children are not searched; non-matching PrimitiveSet and
     * ContentBlock members are searched recursively.
     */
    public static Primitive find(PrimitiveSet primitives, Predicate<Primitive> pred) {
        for (Primitive p : primitives.primitives) {
            if (pred.test(p))
                return p;
            else if (p instanceof PrimitiveSet) {
                Primitive sub = find((PrimitiveSet) p, pred);
                if (sub != null)
                    return sub;
            } else if (p instanceof ContentBlock) {
                Primitive sub = find(((ContentBlock) p).primitives, pred);
                if (sub != null)
                    return sub;
            }
        }

        return null;
    }

    /**
     * Returns null rather than an empty list when nothing matches. As in find, children of a
     * matching set are skipped; a child result list is adopted when none exists yet and then
     * extended in place.
     */
    public static List<Primitive> findAll(PrimitiveSet primitives, Predicate<Primitive> pred) {
        List<Primitive> result = null;

        for (Primitive p : primitives.primitives) {
            List<Primitive> sub = null;
            if (pred.test(p)) {
                if (result == null)
                    result = new ArrayList<Primitive>();
                result.add(p);
            } else if (p instanceof PrimitiveSet) {
                sub = findAll((PrimitiveSet) p, pred);
            } else if (p instanceof ContentBlock) {
                sub = findAll(((ContentBlock) p).primitives, pred);
            }

            if (sub != null) {
                if (result == null) {
                    result = sub;
                } else {
                    result.addAll(sub);
                }
            }
        }

        return result;
    }

    /**
     * Spec form is "width[:max[:min]][;adj]", with min applied after max so min wins on conflict.
     * Example: containerWidth 500, x 20, spec "50%:200;10" gives avail 480, width 250, capped to
     * 200, minus 10 = 190. A null spec yields the full space right of x.
     */
    protected int processWidth(String spec, int containerWidth) {
        int availWidth = containerWidth - getX();

        if (spec == null)
            return availWidth;

        // If two values are specified, the second value will be subtracted from the first
        int adj = 0;
        if (spec.indexOf(";") != -1) {
            String[] parts = spec.split(";");
            spec = parts[0];
            adj = Integer.parseInt(parts[1]);
        }

        String[] parts = spec.split(":");
        int width = processWidthSegment(parts[0], containerWidth, availWidth);
        if (parts.length >= 2) {
            int max = processWidthSegment(parts[1], containerWidth, availWidth);
            if (width > max)
                width = max;
        }
        // An empty third segment means no minimum, rather than falling back to the available
        // width.
        if (parts.length >= 3 && !parts[2].equals("")) {
            int min = processWidthSegment(parts[2], containerWidth, availWidth);
            if (width < min)
                width = min;
        }

        return width - adj;
    }

    /**
     * A segment is a number or a percentage of containerWidth; empty means availWidth, and zero or
     * negative values count back from availWidth, so "-30" with avail 480 gives 450.
     */
    private int processWidthSegment(String spec, int containerWidth, int availWidth) {
        boolean pct = spec.endsWith("%");
        if (pct)
            spec = spec.substring(0, spec.length() - 1);

        int width = spec.length() == 0 ? availWidth : Integer.parseInt(spec);
        if (pct)
            width = Math.round(containerWidth * width / 100.0f);
        if (width <= 0)
            width = availWidth + width;
        return width;
    }

    public Primitive copy() {
        return autoCopyFields(validated);
    }

    /**
     * Needs a no-argument constructor on the runtime class. Walks each class up to Object, copying
     * Attribute or Text fields not marked NoCopy, plus CopyValidated fields when requested; values
     * are assigned as-is, so referenced objects are shared. A reflection failure goes to the
     * handler and null is returned.
     */
    protected Primitive autoCopyFields(boolean validated) {
        try {
            Primitive cp = getClass().newInstance();
            for (Class c = getClass(); c != Object.class; c = c.getSuperclass())
                for (Field f : c.getDeclaredFields()) {
                    // Copy the field if it's annotated correctly
                    if (validated && f.isAnnotationPresent(CopyValidated.class)
                            || (f.isAnnotationPresent(Attribute.class) || f.isAnnotationPresent(Text.class)) && !f.isAnnotationPresent(NoCopy.class)) {
                        f.setAccessible(true);
                        f.set(cp, f.get(this));
                    }
                }

            return cp;
        } catch (Exception e) {
            new UnhandledExceptionHandler().uncaughtException(e);
        }

        return null;
    }

    /**
     * Runs validateImpl at most once; the flag is set only after it returns normally, so a
     * cancelled or throwing pass leaves the element to be validated again.
     */
    public final void validate(LayoutTemplate template, Resolver resolver, int containerWidth) throws CancelledException {
        if (validated)
            return;

        if (IF != null && !resolver.resolveBoolean(IF))
            throw new CancelledException("if != true");

        validateImpl(template, resolver, containerWidth);
        validated = true;
    }

    protected abstract void validateImpl(LayoutTemplate template, Resolver resolver, int containerWidth) throws CancelledException;

    /**
     * Only checks the condition and returns the element itself; unlike validate, it ignores the
     * validated flag.
     */
    public Primitive resolve(LayoutTemplate template, Resolver resolver) throws CancelledException {
        if (IF != null && !resolver.resolveBoolean(IF))
            throw new CancelledException("if != true");

        return this;
    }

    /**
     * The base element takes whatever space it is given and reports a complete result, because
     * Validation marks any non-null result complete.
     */
    public Validation<? extends Primitive> validate(int containerWidth, int containerHeight, boolean atTop, boolean canSplit) {
        // Always accept the full space
        validated = true;
        return new Validation<Primitive>(this);
    }

    public void invalidate() {
        validated = false;
    }

    public void place(Page page) {
    }

    public boolean constrainHeight(int constraint) {
        return false;
    }

    public static class SplitResult<T extends Primitive> {
        private T part1;
        private T part2;

        public SplitResult(T part1, T part2) {
            this.part1 = part1;
            this.part2 = part2;
        }

        /**
         * Puts the whole element on the next page; it stores a copy, so the caller's instance is
         * not reused as part two.
         */
        public SplitResult(T part2) {
            this.part1 = null;
            this.part2 = (T) part2.copy();
        }

        public T getPart1() {
            return part1;
        }

        public T getPart2() {
            return part2;
        }
    }

    /**
     * Example: y 100, maxY 180. With splitY 90 all goes to part two, with 200 all to part one, and
     * with 150 splitImpl decides. Both parts are flagged validated afterwards.
     */
    public final <T extends Primitive> SplitResult<? extends T> split(int splitY, LayoutTemplate template, boolean atTop) {
        assert validated;
        SplitResult<T> result;

        // Handle the simple cases without asking splitImpl to do anything
        if (getY() >= splitY)
            result = new SplitResult(this);
        else if (getMaxY() <= splitY)
            result = new SplitResult(this, null);
        else
            result = (SplitResult<T>) splitImpl(splitY, template, atTop);

        if (result.getPart1() != null)
            result.getPart1().validated = true;
        if (result.getPart2() != null)
            result.getPart2().validated = true;
        return result;
    }

    /**
     * Default for elements that cannot be divided: at the top of a page moving it would not help,
     * so it stays whole in part one; elsewhere it moves whole to part two.
     */
    protected SplitResult<? extends Primitive> splitImpl(int splitY, LayoutTemplate template, boolean atTop) {
        if (atTop)
            return new SplitResult(this, null);
        else
            return new SplitResult(this);
    }

    /**
     * Outcome of a validation pass: the possibly replaced element, whether it fit completely, the
     * first page break met and any collected root elements, merged upward through accumulateFlags.
     */
    public static class Validation<T extends Primitive> {
        private T result;
        private boolean complete;
        private PageBreak pageBreak;

        private List<Primitive> rootElements = null;

        public Validation(T result) {
            this.result = result;
            this.complete = result != null;
            this.pageBreak = null;
        }

        public Validation(T result, boolean complete) {
            this.result = result;
            this.complete = complete;
            this.pageBreak = null;
        }

        public Validation(T result, Validation<?> sub) {
            this.result = result;
            this.complete = sub.complete;
            this.pageBreak = sub.pageBreak;
            this.rootElements = sub.rootElements;
        }

        public T getResult() {
            return result;
        }

        public void setResult(T result) {
            this.result = result;
        }

        public boolean isComplete() {
            return complete;
        }

        public boolean isPageBreak() {
            return pageBreak != null;
        }

        public void setPageBreak(PageBreak pageBreak) {
            this.pageBreak = pageBreak;
        }

        public PageBreak getPageBreak() {
            return pageBreak;
        }

        public List<Primitive> getRootElements() {
            return rootElements;
        }

        public void clearComplete() {
            this.complete = false;
        }

        /**
         * The first page break seen is kept, completeness is the AND of all subs, and root
         * elements are merged; when this has none yet it takes the sub's list instance itself, so
         * later additions also change that list.
         */
        public void accumulateFlags(Validation<?> sub) {
            // Accumulate the page break flag
            if (pageBreak == null)
                pageBreak = sub.getPageBreak();

            // Everything needs to be complete
            complete &= sub.isComplete();

            // Copy across (or accumulate) root elements
            if (rootElements != null) {
                if (sub.getRootElements() != null)
                    rootElements.addAll(sub.getRootElements());
            } else
                rootElements = sub.getRootElements();
        }

        public boolean isEmpty() {
            return result == null;
        }

        public void addRootElement(Primitive topic) {
            if (rootElements == null)
                rootElements = new ArrayList<Primitive>();
            rootElements.add(topic);
        }
    }

    /**
     * Runtime retention is required because autoCopyFields reads these markers by reflection;
     * NoCopy keeps an Attribute or Text field out of copies.
     */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    protected static @interface NoCopy {
    }

    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    protected static @interface CopyValidated {
    }
}
