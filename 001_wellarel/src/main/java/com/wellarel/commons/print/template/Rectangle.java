/*
 * Rectangle is a page element that lays out a group of child primitives inside margins and paints
 * them over an optional background, gradient, soft shadow and line border. Two layout paths fill
 * in the same state: validateImpl sizes the box from a resolver, while validate fits it into a
 * container and may cut it for pagination. resolve parses margins, colors and stroke without
 * sizing. After sizing, setHeight and setWidth move children according to valign and halign. Any
 * change to the box's size should be followed by createGradientsAndShadow, which rebuilds the
 * gradient and shadow shapes that render draws from.
 */
package com.wellarel.commons.print.template;

import com.wellarel.commons.util.CancelledException;

import java.awt.BasicStroke;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.RoundRectangle2D;

import org.simpleframework.xml.Attribute;

/**
 * Rectangle is really a table-cell of sorts; it contains a number of
 * Primitives and has properties like margins, borders, colors and so forth.
 */
public class Rectangle
        extends PrimitiveSet
        implements Alignable {
    /**
     * Values of the gradient attribute; only the horizontal and vertical ones build a
     * GradientPaint.
     */
    public static final String GRADIENT_NONE = "none";

    public static final String GRADIENT_HORIZONTAL = "horizontal";

    public static final String GRADIENT_VERTICAL = "vertical";

    public Rectangle() {
    }

    /**
     * To make rectangles easier to construct in Java, this ctor takes a
     * set of dimensions.
     *
     * @param left
     * @param top
     * @param width
     * @param height
     */
    public Rectangle(int left, int top, int width, int height) {
        // A positive height given here counts as fixed in both validation paths, so the box is not
        // resized to fit its children.
        super();
        x = left;
        y = top;
        this.width = width;
        this.height = height;
    }

    /**
     * Width specification, resolved against the available width
     */
    @Attribute(required = false, name = "width")
    public String widthSpec = null;

    /**
     * Set from widthSpec during validation; children get this minus the left and right insets.
     */
    @CopyValidated
    private int width = 0;

    /**
     * Height; if zero, will be dynamically calculated
     */
    @Attribute(required = false)
    public int height = 0;

    /**
     * If false, rect can't split; set to true for the paginator
     * to be able to break it into pieces
     */
    @Attribute(required = false)

    public boolean canSplit = false;

    /**
     * If > 0, corners will be rounded
     */
    @Attribute(required = false)

    public int rounded = 0;

    /**
     * Line border
     */
    @Attribute(required = false)

    public float linewidth = 0;

    /**
     * If > 0, rect will be shadowed
     */
    @Attribute(required = false)

    public int shadowdepth = 0;

    @Attribute(required = false)
    public String linecolor;

    /**
     * Resolved from linecolor by the template on each validation or resolve pass.
     */
    @CopyValidated
    public java.awt.Color lineColor;

    @Attribute(required = false)
    public String bgcolor;

    /**
     * Left null when bgcolor is absent, and render then paints no background or shadow.
     */
    @CopyValidated
    public java.awt.Color bgColor;

    /**
     * If this isn't null, bgColor and this comprise
     * the colors of a gradient
     */
    @Attribute(required = false)
    public String bg2color;

    @CopyValidated
    public java.awt.Color bg2Color;

    /**
     * Any value other than the two gradient constants leaves gradientPaint as it was.
     */
    @Attribute(required = false)
    public String gradient = GRADIENT_NONE;

    /**
     * Defined in the box's own coordinates, so it must be used only after translating to x,y, as
     * render does.
     */
    @CopyValidated
    GradientPaint gradientPaint;

    /**
     * Used where this object is a page container; for
     * objects contained within, rather use x & y to offset
     */
    @Attribute(required = false)
    public String margins = "0,0,0,0";

    /**
     * Where contained Primitives are painted starts from here,
     * allowing for padding from top and left, etc.
     */
    @CopyValidated
    public Insets insets = new Insets(0, 0, 0, 0);

    /**
     * If true, the background (and shadow) is painted
     */
    @Attribute(required = false)
    public boolean opaque = true;

    /**
     * Valid settings are none, left, right, center and fill
     */
    @Attribute(required = false)
    public String halign = "none";

    /**
     * Valid settings are none, top, bottom, middle and fill
     */
    @Attribute(required = false)
    public String valign = "none";

    /**
     * Built only when linewidth is positive; render reads it only in that case.
     */
    @CopyValidated
    private Stroke linestroke;

    /**
     * Stored in absolute x,y coordinates and painted before any translation.
     */
    @CopyValidated
    private Shape shadowshape;

    /**
     * Used to keep track of whether we're
     * supposed to dynamically resize on the basis of children
     */
    @CopyValidated
    private boolean fixedHeight = false;

    /**
     * Set when widthSpec is plain digits, or when a width is assigned after validation.
     */
    @CopyValidated
    private boolean fixedWidth = false;

    @Override
    public void validateImpl(
            LayoutTemplate template,
            Resolver resolver,
            final int remainingWidth
    ) throws CancelledException {
        // Only a height set ahead of time counts as fixed; zero means derive it from the children
        // below.
        fixedHeight = (height > 0);
        // Matches only plain digit strings such as "120".
        fixedWidth = (null != widthSpec && widthSpec.matches("[0-9]+"));

        width = processWidth(widthSpec, remainingWidth);
        // The margins string must hold at least four comma-separated integers with no spaces, or
        // parseInt or the array index throws. Insets takes them as top, left, bottom, right.
        String[] m = margins.split(",");
        insets = new Insets(
                Integer.parseInt(m[0]),
                Integer.parseInt(m[1]),
                Integer.parseInt(m[2]),
                Integer.parseInt(m[3])
        );

        // Children are laid out in the inner width, e.g. width 200 with insets 10 and 10 leaves
        // 180.
        super.validateImpl(
                template,
                resolver,
                width - insets.left - insets.right
        );

        if (height < 1) {
            // Height comes from the children's extent. If the parent's getMaxY returns 150 with y
            // 20 and vertical insets 5 and 5, height becomes 140.
            height = super.getMaxY() + insets.top + insets.bottom - y;
        }

        if (linewidth > 0) {
            linestroke = new BasicStroke(linewidth);
        }

        lineColor  = template.getColor(linecolor, resolver);
        bgColor    = bgcolor == null ? null : template.getColor(bgcolor, resolver);
        bg2Color   = template.getColor(bg2color, resolver);

        // Last, because the gradient and shadow depend on the final width and height.
        createGradientsAndShadow();
    }

    /**
     * Whenever dimensions change, we recreate gradient and shadow
     */
    private void createGradientsAndShadow() {
        // GradientPaint rejects null colors, so a gradient needs both bgcolor and bg2color to
        // resolve to colors.
        if (GRADIENT_HORIZONTAL.equals(gradient)) {
            gradientPaint =
                    new GradientPaint(0, 0, bgColor, width, 0, bg2Color);
        } else if (GRADIENT_VERTICAL.equals(gradient)) {
            gradientPaint =
                    new GradientPaint(0, 0, bgColor, 0, height, bg2Color);
        }

        // The shadow shape is the box shrunk by the depth, e.g. 100 by 50 with depth 4 gives 96 by
        // 46 at x,y. Without rounding, a tiny 0.25 arc keeps it nearly square.
        if (shadowdepth > 0) {
            if (rounded > 0) {
                shadowshape = new RoundRectangle2D.Double(
                        x,
                        y,
                        width - shadowdepth,
                        height - shadowdepth,
                        rounded,
                        rounded
                );
            } else {
                shadowshape = new RoundRectangle2D.Double(
                        x,
                        y,
                        width - shadowdepth,
                        height - shadowdepth,
                        0.25,
                        0.25
                );
            }
        }
    }

    @Override
    public Primitive resolve(
            LayoutTemplate template,
            Resolver resolver
    ) throws CancelledException {
        // The parent's result must be a Rectangle, or the cast throws ClassCastException.
        PrimitiveSet base = (PrimitiveSet) super.resolve(template, resolver);
        return ((Rectangle) base).resolveRectangle(template, resolver);
    }

    /**
     * Same margin, color and stroke parsing as validateImpl, but it computes no size, gradient or
     * shadow.
     */
    private Rectangle resolveRectangle(
            LayoutTemplate template,
            Resolver resolver
    ) {
        String[] m = margins.split(",");
        insets = new Insets(
                Integer.parseInt(m[0]),
                Integer.parseInt(m[1]),
                Integer.parseInt(m[2]),
                Integer.parseInt(m[3])
        );

        lineColor = template.getColor(linecolor, resolver);
        bgColor = bgcolor == null ? null : template.getColor(bgcolor, resolver);
        bg2Color   = template.getColor(bg2color, resolver);

        if (linewidth > 0) {
            linestroke = new BasicStroke(linewidth);
        }

        return this;
    }

    @Override
    public Validation<? extends Rectangle> validate(
            int containerWidth,
            int containerHeight,
            boolean atTop,
            boolean canSplit
    ) {
        // Returns at once once validated, so a box already placed is not laid out twice.
        if (this.validated) {
            return new Validation<Rectangle>(this);
        }

        // Unlike validateImpl, a negative height also counts as fixed here.
        fixedHeight = (height != 0);
        fixedWidth  = (null != widthSpec && widthSpec.matches("[0-9]+"));
        width = processWidth(widthSpec, containerWidth);
        if (height < 0) {
            // A negative height is measured up from the container's bottom, e.g. container 800, y
            // 100, height -50 gives 650.
            height = containerHeight - y + height;
        }

        Validation<? extends PrimitiveSet> sub = null;

        Rectangle result;
        if (primitives.size() > 0) {
            // Children count as at the top only if this box starts at y 0. They may split only if
            // both the caller and this box allow it.
            sub = super.validate(
                    width + x - insets.left - insets.right,
                    containerHeight - insets.top - insets.bottom,
                    atTop && y == 0,
                    canSplit && this.canSplit
            );
            result = (Rectangle) sub.getResult();
        } else {
            if (y + height > containerHeight) {
                // Example: container 500, y 400, height 300 gives a 100-high piece here, while
                // this box keeps 200 at y 0 for the next page.
                if (canSplit) {
                    // validated is true only during copy(); resetting it lets the remainder be
                    // validated again rather than returning early.
                    validated = true;
                    result = (Rectangle) copy();
                    result.height = containerHeight - y;
                    height -= result.height;
                    y = 0;
                    validated = false;
                } else {
                    // Does not fit and may not split, so nothing is placed.
                    result = null;
                }
            } else {
                result = this;
            }
            sub = new Validation<PrimitiveSet>(result, result == this);
        }

        if (result != null) {
            result.validated = true;
            // No height yet, so it takes the children's height plus vertical insets.
            if (result.height < 1) {
                result.setHeight(result.getNaturalHeight());
            } else if (!valign.equals("none")) {
                // setHeight is re-applied only to move children per valign. fixedHeight is
                // restored because setHeight can turn it on.
                boolean origFixedHeight = fixedHeight;
                result.setHeight(result.getHeight());
                result.fixedHeight = origFixedHeight;
            }
            if (!halign.equals("none")) {
                result.setWidth(result.getWidth());
            }
            // Rebuilt here because splitting or re-sizing may have changed the result's size.
            result.createGradientsAndShadow();
        }

        return new Validation<Rectangle>(result, sub);
    }

    /**
     * Inner content height plus top and bottom insets.
     */
    private int getNaturalHeight() {
        return getInnerHeight() + insets.top + insets.bottom;
    }

    @Override
    public void recomputeBounds() {
        super.recomputeBounds();
        // A fixed height, or a box with no children, keeps its height; otherwise it follows its
        // content.
        if (!fixedHeight && primitives.size() > 0) {
            this.height = getNaturalHeight();
            
        }
        this.createGradientsAndShadow();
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
        height = h;
        // A height taller than the content is marked fixed so recomputeBounds will not shrink it
        // back.
        if (h > getNaturalHeight()) {
            fixedHeight = true;
        }
        int innerHeight = h - insets.top - insets.bottom;
        if (validated && !"none".equals(this.valign)) {
            for (Primitive p : this.primitives) {
                try {
                    if ("top".equals(valign)) {
                        p.setY(0);
                    } else if ("middle".equals(valign)) {
                        // Rounds up: inner 101 and child 50 give y 26.
                        p.setY((innerHeight - p.getHeight() + 1) / 2);
                    } else if ("bottom".equals(valign)) {
                        p.setY(innerHeight - p.getHeight());
                    } else if ("fill".equals(valign)) {
                        p.setY(0);
                        p.setHeight(innerHeight);
                    }
                } catch (UnsupportedOperationException e) {
                }
            }
        } else {
            // Without alignment, or before validation, the inner height goes to the parent.
            super.setHeight(innerHeight);
        }
        if (this.validated) {
            this.createGradientsAndShadow();
        }
    }

    @Override
    public void setWidth(int w) {
        width = w;
        // Before validation the width is stored as widthSpec, e.g. 250 becomes "250". It then
        // counts as a fixed width when processWidth runs.
        if (validated) {
            fixedWidth = true;
            int innerWidth = w - insets.left - insets.right;
            if ("none".equals(halign)) {
                super.setWidth(innerWidth);
            } else {
                for (Primitive p : primitives) {
                    try {
                        if ("left".equals(halign)) {
                            p.setX(0);
                        } else if ("center".equals(halign)) {
                            // Rounds down: inner 101 and child 50 give x 25.
                            p.setX((innerWidth - p.getWidth()) / 2);
                        } else if ("right".equals(halign)) {
                            p.setX(innerWidth - p.getWidth());
                        } else if ("fill".equals(halign)) {
                            p.setX(0);
                            p.setWidth(innerWidth);
                        }
                    } catch (UnsupportedOperationException e) {
                    }
                }
            }
            createGradientsAndShadow();
        } else {
            widthSpec = Integer.toString(w);
        }
    }

    @Override
    public void render(
            Graphics2D g,
            LayoutTemplate template,
            int remainingWidth
    ) {
        // A box with no area draws nothing at all, children included.
        if (height > 0 && width > 0) {
            if (opaque && bgColor != null) {
                // Shadow
                if (shadowdepth > 0) {
                    // Drawn before translating, since shadowshape is in absolute coordinates.
                    paintBorderShadow(g, shadowdepth, shadowshape);
                }

                // Background (translate first)
                g.translate(x, y);

                if (gradientPaint != null) {
                    g.setPaint(gradientPaint);
                } else {
                    g.setColor(bgColor);
                }

                if (rounded > 0) {
                    g.fillRoundRect(0, 0, width, height, rounded, rounded);
                } else {
                    g.fillRect(0, 0, width, height);
                }

                g.translate(-x, -y);
            }

            // Primitives, then
            g.translate(x + insets.left, y + insets.top);
            for (Primitive p : primitives) {
                p.render(g, template, width - insets.left - insets.right);
            }
            g.translate(-x - insets.left, -y - insets.top);

            // Line type border, at the end
            if (linewidth > 0) {
                g.setColor(lineColor);
                g.setStroke(linestroke);
                if (rounded > 0) {
                    g.drawRoundRect(x, y, width, height, rounded, rounded);
                } else {
                    g.drawRect(x, y, width, height);
                }
            }
        }
    }

    /**
     * Given two colors and a weighting for each
     * one, generates a third color somewhere between them.
     */
    public static java.awt.Color getMixedColor(
            java.awt.Color c1,
            float pct1,
            java.awt.Color c2,
            float pct2
    ) {
        // getComponents returns the color-space components followed by alpha. For these sRGB
        // colors that is four values, and index 3 is alpha.
        float[] clr1 = c1.getComponents(null);
        float[] clr2 = c2.getComponents(null);
        for (int i = 0; i < clr1.length; i++) {
            // The weights should sum to 1 to keep each value in 0 to 1, else the Color constructor
            // throws. E.g. 0.25 of dark gray (about 0.251) and 0.75 of white gives about 0.81.
            clr1[i] = (clr1[i] * pct1) + (clr2[i] * pct2);
        }
        return new java.awt.Color(clr1[0], clr1[1], clr1[2], clr1[3]);
    }

    /**
     * Draws the shape offset by the depth with progressively narrower
     * strokes, shading from white towards dark gray, to fake a soft shadow.
     */
    public static void paintBorderShadow(
            Graphics2D g,
            int depth,
            Shape shape
    ) {
        // Antialiasing stays switched on in g after this call.
        g.setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON
        );
        int sw = depth * 2;

        // With depth 5: the stroke starts at 10 wide and the offset is 4.
        depth = 4 * depth / 5;
        for (int i = sw; i >= 2; i -= 2) {
            // For depth 5, widths 10, 8, 6, 4, 2 get weights 0, 0.22, 0.44, 0.67, 0.89. Each
            // narrower, darker stroke overlays the wider, lighter one, so the center is darkest.
            float pct = ((float) (sw - i)) / (sw - 1);
            g.setColor(
                    getMixedColor(
                            java.awt.Color.darkGray,
                            pct,
                            java.awt.Color.white,
                            1 - pct
                    )
            );
            g.setStroke(new BasicStroke(i));
            g.translate(depth, depth);
            g.draw(shape);
            g.translate(-depth, -depth);
        }
    }

    @Override
    public int getMaxX() {
        // Bounds come from the box itself, not from its children.
        return x + width;
    }

    @Override
    public int getMaxY() {
        return y + height;
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected SplitResult<? extends PrimitiveSet> splitImpl(
            int splitY,
            LayoutTemplate template,
            boolean atTop
    ) {
        // A box that may not split and is not at the top, or has zero height, is returned whole.
        if (!(canSplit || atTop) || height == 0) {
            return new SplitResult<Rectangle>(this);
        } else if (size() == 0) {
            // An empty box is cut into two copies: height 300 at splitY 120 gives 120 and 180, the
            // second at y 120.
            Rectangle part1 = (Rectangle) super.copy();
            Rectangle part2 = (Rectangle) super.copy();
            part1.height = splitY;
            part2.height = part2.height - splitY;
            part2.y = splitY;
            return new SplitResult(part1, part2);
        } else {
            // With children, the split point is reduced by both vertical insets, e.g. 500 with
            // insets 10 and 10 becomes 480.
            return super.splitImpl(
                    splitY - insets.top - insets.bottom,
                    template,
                    atTop
            );
        }
    }
}
