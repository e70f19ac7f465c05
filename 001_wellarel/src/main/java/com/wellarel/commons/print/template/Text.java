package com.wellarel.commons.print.template;

import com.wellarel.commons.text.Renderer;
import com.wellarel.commons.util.CancelledException;

import java.awt.Graphics2D;
import java.awt.Insets;

import org.simpleframework.xml.Attribute;

/**
 * A Layout Template XML element representing a block of (potentially HTML)
 * text.
 */
public class Text extends Primitive {

    /**
     * The name of the font used to render the text.
     */
    @Attribute(required = true)
    public String font;

    /**
     * If set, the width available for laying out the text.
     */
    @Attribute(required = false, name = "width")
    public String widthSpec = null;

    @CopyValidated
    private int width = 0;

    /**
     * If set, the height of the text.
     */
    @Attribute(required = false)
    public int height = 0;

    /**
     * Rotation of the text in degrees.
     */
    @Attribute(required = false)
    public double angle = 0;

    @CopyValidated
    private double angleRad;

    /**
     * If set, the color of the text.
     */
    @Attribute(required = false)
    public String color;

    /**
     * If set, the color of the background area behind the text.
     */
    @Attribute(required = false)
    public String bgcolor;

    /**
     * The alignment of the text.
     */
    @Attribute(required = false)
    public String align = "left";

    /**
     * Allow all of the text to be capitalized.
     */
    @Attribute(required = false)
    public boolean allcaps = false;

    /**
     * The (potentially HTML) text content.
     */
    @org.simpleframework.xml.Text(required = true)
    public String content;

    /**
     * Optional space to render around the text.
     */
    @Attribute(required = false)
    public String margins = "0,0,0,0";

    /**
     * An optional id.
     */
    @Attribute(required = false)
    public String id;

    /**
     * The maximum height that the text can occupy before it must be scaled to
     * fit.
     */
    @Attribute(required = false)
    public int heightLimit = 0;

    /**
     * A scale factor for a scalable font.
     */
    @Attribute(required = false)
    public float fontScale = 1.0f;

    /**
     * If set, the text is treated as hidden.
     */
    @Attribute(required = false)
    public boolean hidden = false;

    /**
     * Renderer does the heavy HTML lifting.
     */
    @NoCopy
    public Renderer renderer = new Renderer();

    @CopyValidated
    private Insets insets;

    @CopyValidated
    public java.awt.Color textColor = java.awt.Color.black;

    @CopyValidated
    public java.awt.Color bgColor = null;

    /**
     * Saves the original layout, to allow recomputing a modified layout after
     * the initial validation (scaling, truncation).
     */
    @CopyValidated
    private Renderer origRenderer = null;

    @CopyValidated
    private float constraintScale = 1.0f;

    /**
     * The resolved font; fontScale is only applied if it is scalable.
     */
    @CopyValidated
    private Font resolvedFont;

    @CopyValidated
    private int truncateCount = 0;

    public String getId() {
	return id;
    }

    /**
     * Required for Simple Framework.
     */
    public Text() {
    }

    /**
     * A convenience constructor for working in Java code.
     * 
     * @param content
     * @param x
     * @param y
     * @param font
     */
    public Text(String content, int x, int y, String font) {
	super();

	setText(content);
	this.x = x;
	this.y = y;
	this.font = font;
    }

    /**
     * A convenience constructor for working in Java code.
     * 
     * @param renderer
     * @param color
     * @param x
     * @param y
     * @param width
     * @param height
     */
    public Text(Renderer renderer, java.awt.Color color, int x, int y, int width, int height) {
	super();

	this.renderer = renderer;
	this.textColor = color;
	this.x = x;
	this.y = y;
	this.width = width;
	this.height = height;

	// The renderer is supplied ready, so validate returns this without laying out.
	validated = true;
    }

    @Override
    public void validateImpl(LayoutTemplate parent, Resolver resolver, int containerWidth) throws CancelledException {
	width = processWidth(widthSpec, containerWidth);
	resolveText(parent, resolver);
	String[] m = margins.split(",");
	// Order is top, left, bottom, right. Fewer than four parts or a non-integer part throws.
	insets = new Insets(Integer.parseInt(m[0]), Integer.parseInt(m[1]), Integer.parseInt(m[2]), Integer.parseInt(m[3]));

	renderer.setMargins(insets);
	renderer.setAlignment(align);
	renderer.setWidth(width);
	renderer.setHtml(content);
	renderer.setAllCaps(allcaps);

	if (parent.getFont(font, resolver).scalable) {
	    renderer.scaleFonts(fontScale);
	}
	renderer.layout(Integer.MAX_VALUE);
	updateHeight();
    }

    @Override
    public Text resolve(LayoutTemplate parent, Resolver resolver) throws CancelledException {

	Primitive base = super.resolve(parent, resolver);
	return ((Text) base).resolveText(parent, resolver);
    }

    private Text resolveText(LayoutTemplate parent, Resolver resolver) {

	content = resolver.resolveText(content);

	if (color != null) {
	    textColor = parent.getColor(color, resolver);
	}

	if (bgcolor != null) {
	    bgColor = parent.getColor(bgcolor, resolver);
	}

	renderer.setFont(font, parent, resolver);

	resolvedFont = parent.getFont(font, resolver);

	// Degrees to radians, so 90 becomes about 1.5708.
	angleRad = (angle * Math.PI) / 180;
	return this;
    }

    @Override
    public Validation<? extends Text> validate(int containerWidth, int containerHeight, boolean atTopOfPage, boolean canSplit) {

	if (!validated) {

	    // A height limit larger than the container can never be met here, so nothing is placed.
	    if (heightLimit > containerHeight) {

		return new Validation<Text>(null);
	    }
	    width = processWidth(widthSpec, containerWidth);
	    String[] m = margins.split(",");
	    insets = new Insets(Integer.parseInt(m[0]), Integer.parseInt(m[1]), Integer.parseInt(m[2]), Integer.parseInt(m[3]));

	    renderer.setMargins(insets);
	    renderer.setAlignment(align);
	    renderer.setWidth(width);
	    renderer.setHtml(content);
	    renderer.setAllCaps(allcaps);

	    if (resolvedFont.scalable) {
		renderer.scaleFonts(fontScale);
	    }
	    // if hidden or rotated, layout the entire text
	    int availHeight = containerHeight - y;
	    if (angle != 0 || hidden) {
		availHeight = Integer.MAX_VALUE;
	    }

	    renderer.layout(availHeight);
	    updateHeight();

	    if (widthSpec == null) {
		// With no width given, the width is the laid-out text extent rounded up.
		width = (int) Math.ceil(renderer.getMaxX());
	    }

	    if (heightLimit > 0 && height > heightLimit) {

		// Set before the call because constrainHeight asserts that the text is validated.
		validated = true;
		constrainHeight(heightLimit);
	    }
	    // Fits only if the height is strictly below the container and the renderer laid out all of
	    // the text. Hidden text always counts as fitting.
	    validated = hidden || height < containerHeight && !renderer.isIncomplete();
	    if (!validated) {
		Text justAddedCopy;
		if ((atTopOfPage || canSplit) && !renderer.isEmptyRender()) {
		    // The copy takes the laid-out first part, and this element keeps whatever the split
		    // leaves over.
		    justAddedCopy = (Text) autoCopyFields(true);
		    justAddedCopy.renderer = renderer;
		    renderer = renderer.split(containerHeight);
		    // Nothing was split off, so this element keeps its renderer and is itself returned as
		    // the placed part.
		    if (renderer == null) {
			renderer = justAddedCopy.renderer;
			justAddedCopy = this;
		    }

		    justAddedCopy.updateHeight();
		    justAddedCopy.validated = true;
		} else {
		    justAddedCopy = null;
		}
		// The leftover text claims no height until it is validated again.
		if (justAddedCopy != this) {
		    height = 0;
		}
		return new Validation<Text>(justAddedCopy, false);
	    }

	}
	return new Validation<Text>(this);
    }

    @Override
    public void invalidate() {
	super.invalidate();
    }

    @Override
    public void render(Graphics2D g, LayoutTemplate parent, int containerWidth) {

	// Rotates about the element origin and is undone after drawing, so later drawing on g is
	// unaffected.
	if(angleRad != 0)
	    g.rotate(angleRad, x, y);

	if (bgColor != null) {

	    g.setColor(bgColor);
	    g.fillRect(x, y, width, height);
	}

	g.setColor(textColor);
	renderer.draw(g, x, y);

	if(angleRad != 0)
	    g.rotate(-angleRad, x, y);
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

    public float getConstraintScale() {
	return constraintScale;
    }

    @Override
    public boolean isHidden() {
	return hidden;
    }

    public void setConstraintScale(float constraintScale) {
	assert validated;
	this.constraintScale = constraintScale;
	// just in case this was laid out out of order
	if (origRenderer == null) {
	    origRenderer = renderer;
	}

	rerenderUsingScale(constraintScale);
	updateHeight();
    }

    /*
     * Scales the text so that it fits within the given height, down to a
     * minimum readable size. Returns false if that minimum was reached.
     */
    @Override
    public boolean constrainHeight(int constraint) {
	assert validated;

	// just in case this was laid out out of order
	if (origRenderer == null) {
	    // Each call restarts from the unscaled layout, so scaling never compounds across calls.
	    origRenderer = renderer;
	} else {
	    renderer = origRenderer;
	}

	float step = 0.5f;
	float scale = 1.0f;
	while (true) {
	    if (renderer.getAdjustedHeight() > constraint) {
		// Shrink by the relative overshoot, with 0.001 as a floor so every pass changes the scale.
		// For example, a constraint of 80 against a height of 100 gives a step of 0.2 and a scale
		// of 0.8. When the text is below 90% of the limit, the step is halved and added back. The
		// loop ends once the height is in [0.9 × constraint, constraint] or the step falls below
		// 0.01.
		step = Math.max(1 - constraint / renderer.getAdjustedHeight(), 0.001f);
		scale -= step;
	    } else if (renderer.getAdjustedHeight() < 0.9f * constraint) {
		step /= 2f;
		if (step < 0.01) {
		    break;
		}
		scale += step;
	    } else {
		break;
	    }
	    rerenderUsingScale(scale);
	}
	boolean result = true;

	// this is unlikely to happen, but you never know
	if (scale < 0.4 || renderer.getRegular().getSize() < 6) {
	    // Falls back to the scale that brings the regular font to size 6, clamped to [0.4, 1]. A
	    // size of 12 gives 0.5, a size of 20 gives 0.4 and a size of 5 gives 1. The result is
	    // false because the text may still exceed the constraint.
	    scale = Math.max(0.4f, Math.min(6f / origRenderer.getRegular().getSize2D(), 1f));
	    rerenderUsingScale(scale);
	    result = false;
	}
	updateHeight();
	constraintScale = scale;

	return result;
    }

    private void rerenderUsingScale(float scale) {

	// Always works from a copy of the original layout. Because of this, the earlier truncation
	// must be applied again below.
	renderer = origRenderer.copy();

	// fontScale only applies to scalable fonts
	float adj = resolvedFont.scalable ? fontScale : 1;
	renderer.scaleFonts(scale * adj);

	renderer.layout(Integer.MAX_VALUE);
	if (truncateCount != 0) {
	    truncate(truncateCount);
	}
    }

    private void updateHeight() {
	// Adds one to the truncated height, so 12.7 becomes 13.
	height = 1 + (int) renderer.getAdjustedHeight();
    }

    public void truncate(int lines) {
	renderer.truncate(lines);
	updateHeight();
	// the truncate value is stored so that rescaling can re-apply
	// truncation when rerendering the text
	truncateCount = lines;
    }

    @Override
    public void setHeight(int h) {

	if (renderer != null && height != h) {
	    // Text with its full height available and no truncation just takes h.
	    if (!(h >= renderer.getHeight() && truncateCount == 0)) {
		int limit = renderer.getRowAt(h);
		// Truncation may have dropped the row at h, so the full text is laid out again before
		// looking once more.
		if (limit == -1 && truncateCount != 0) {
		    renderer.layout(Integer.MAX_VALUE);
		    limit = renderer.getRowAt(h);
		}

		if (limit > -1) {
		    // Row 0 still keeps one line.
		    if (limit == 0) {
			this.truncate(1);
		    } else {

			this.truncate(limit);
		    }
		}
		updateHeight();

		// The height never ends below the requested h.
		if (height < h) {
		    height = h;
		}
	    } else {
		height = h;
	    }
	} else {
	    height = h;
	}
    }

    @Override
    public void setWidth(int w) {
	width = w;
	if (validated) {
	    renderer.setWidth(w);
	    renderer.layout(Integer.MAX_VALUE);
	    updateHeight();
	} else {
	    // Before validation the width is kept as a spec so that processWidth applies it.
	    widthSpec = Integer.toString(w);
	}
    }

    /*
     * Replaces the text content, re-laying it out if already validated.
     */
    public void setText(String text) {
	content = text;
	if (validated) {
	    renderer.setHtml(content);
	    renderer.layout(Integer.MAX_VALUE);
	    updateHeight();
	}
    }

    /*
     * The renderer is copied as well, so the copy has its own layout.
     */
    @Override
    public Text copy() {
	Text copy = (Text) super.copy();
	copy.renderer = renderer.copy();
	return copy;
    }

    @Override
    protected SplitResult<Text> splitImpl(int splitY, LayoutTemplate parent, boolean atTopOfPage) {
	Text part1 = copy();
	Text part2 = (Text) super.copy();
	part2.textColor = textColor;

	// part2 gets only the split-off renderer, and a null result means no split point was found.
	part2.renderer = part1.renderer.split(splitY);

	if (part2.renderer != null) {
	    part2.updateHeight();
	    // part1 gives up part2's height, and part2 moves down to start where part1 ends.
	    part1.height -= part2.height;
	    part2.y += part1.height;
	    part2.insets = part2.renderer.getMargins();

	} else {
	    // no renderer means we can't split after all
	    part2.height = 0;
	}

	if (part1.height <= 0) {
	    part1 = null;
	}

	// An empty second part is still kept if the text was not fully laid out.
	if (part2.height <= 0 && !renderer.isIncomplete()) {
	    part2 = null;
	}

	return new SplitResult<Text>(part1, part2);
    }
}
