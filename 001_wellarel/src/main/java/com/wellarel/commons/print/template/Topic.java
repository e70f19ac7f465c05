package com.wellarel.commons.print.template;

import com.wellarel.commons.datatree.DataTree;
import com.wellarel.commons.print.engine.Location;
import com.wellarel.commons.print.engine.Page;
import com.wellarel.commons.util.CancelledException;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * A Layout Template XML element representing a topical section within a report,
 * consisting of a frame and a content area.
 */
public class Topic extends Primitive {

    /**
     * The topic name, exposed to the resolver as "topic.name" and "topic.title".
     */
    @Attribute(required = true)
    public String name;

    /**
     * The topic type, used to look up the topic's content element.
     */
    @Attribute(required = true)
    public String type;

    /**
     * A list of parameters which are resolved and, when no data is set, exposed
     * in the "topic" context.
     */
    @ElementList(required = false, inline = true, entry = "parameter")
    public List<Parameter> parameters = new ArrayList<Parameter>();

    /**
     * The reference to the data tree element for the topic.
     */
    @Attribute(required = false, name = "data")
    public String dataRef;

    // TODO: should probably be private
    @CopyValidated
    DataTree data;

    /**
     * The reference to a second data tree element for the topic.
     */
    @Attribute(required = false, name = "data2")
    public String data2Ref;

    @CopyValidated
    DataTree data2;

    /**
     * The, typically column, width of the topic.
     */
    @Attribute(required = false, name = "width")
    public String widthSpec;

    /**
     * The resolved width.
     */
    @CopyValidated
    private int width;

    /**
     * An optional id.
     */
    @Attribute(required = false)
    public String id;

    /**
     * An optional frame id. If not set, the id is used to look up the frame.
     */
    @Attribute(required = false)
    public String frameId;

    /**
     * Bare topics don't render a frame.
     */
    @Attribute(required = false)
    public boolean bare;

    @Attribute(required = false, name = "includeHeader")
    public String includeHeaderSpec;

    @CopyValidated
    public boolean includeHeader = true;

    /**
     * Explicit setting for the frame template setting overriding inference from width.
     */
    @Attribute(required = false, name = "full")
    public String fullSpec;

    @CopyValidated
    private boolean fullWidth;

    @CopyValidated
    private PrimitiveSet frame;

    @CopyValidated
    private PrimitiveSet topic;

    @CopyValidated
    private PrimitiveSet contents;

    @CopyValidated
    private Location location;

    /**
     * Required for Simple Framework.
     */
    public Topic() {
    }

    /**
     * A convenience constructor for working in Java code.
     * 
     * @param data
     *            , assigned to the "topic" resolver variable.
     */
    public Topic(DataTree data, DataTree configuration, String type, String width, Location location) {
	super();

	this.type = type;
	this.data = data;
	this.data2 = configuration;
	this.widthSpec = width;
	this.location = location;
    }

    @Override
    public int getMaxX() {

	return getX() + (contents != null ? contents.getMaxX() : 0);
    }

    @Override
    public int getMaxY() {

	return getY() + (contents != null ? contents.getMaxY() : 0);
    }

    public Location getLocation() {
	return location;
    }

    public void setLocation(Location location) {
	this.location = location;
    }

    @Override
    protected void validateImpl(LayoutTemplate parent, Resolver resolver, int containerWidth) throws CancelledException {

	// NOT IMPLEMENTED
    }

    @Override
    public void render(Graphics2D g, LayoutTemplate parent, int containerWidth) {
	g.translate(x, y);
	contents.render(g, parent, width);
	g.translate(-x, -y);
    }

    @Override
    public Topic resolve(LayoutTemplate parent, Resolver resolver) throws CancelledException {
	super.resolve(parent, resolver);

	if (fullSpec != null) {
	    fullWidth = resolver.resolveBoolean(fullSpec);
	} else {
	    fullWidth = widthSpec == null || "0".equals(widthSpec) || "100%".equals(widthSpec);
	}

	frame = createFramePrimitives(parent);

	topic = parent.getElementById(type, id).copy();

	resolveTopicData(resolver);
	resolver = setupResolver(resolver);
	frame.resolve(parent, resolver);
	topic.resolve(parent, resolver);

	return this;
    }

    private PrimitiveSet createFramePrimitives(LayoutTemplate parent) {
	PrimitiveSet primitives = new PrimitiveSet();
	if (!bare) {

	    PrimitiveSet allTopics = parent.getAllTopicsById(frameId != null ? frameId : id);
	    if (allTopics != null) {
		primitives.addAll(allTopics.copy());
	    }
	    if (fullWidth) {
		PrimitiveSet fullTopic = parent.getFullTopicById(frameId != null ? frameId : id);
		if (fullTopic != null) {
		    primitives.addAll(fullTopic.copy());
		}
	    } else {
		PrimitiveSet halfTopic = parent.getHalfTopicById(frameId != null ? frameId : id);
		if (halfTopic != null) {
		    primitives.addAll(halfTopic.copy());
		}
	    }
	}
	if(primitives.size() == 0) {
	    primitives.add(new ContentBlock());
	}
	return primitives;
    }

    private void resolveTopicData(Resolver resolver) {

	if (dataRef != null) {
	    data = resolver.resolveDataTree(dataRef);
	}

	if (data2Ref != null) {
	    data2 = resolver.resolveDataTree(data2Ref);
	}

	if (includeHeaderSpec != null) {
	    includeHeader = resolver.resolveBoolean(includeHeaderSpec);
	}

	for (Parameter p : parameters) {
	    p.resolve(resolver);
	}
    }

    private Resolver setupResolver(Resolver resolver) {
	Resolver child = new Resolver(resolver);

	if (data != null) {
	    if (data2 != null) {
		child.put("topic", data, data2);
	    } else {
		child.put("topic", data);
	    }
	} else {
	    Resolver sub = new Resolver(new DataTree());
	    for (Parameter p : parameters) {
		sub.put(p.name, p.getValue());
	    }
	    child.put("topic", sub);
	}
	child.put("topic.includeHeader", Boolean.valueOf(includeHeader));

	child.put("topic.name", name);
	child.put("topic.title", name);

	return child;
    }

    @Override
    public Validation<? extends Topic> validate(int containerWidth, int containerHeight, boolean atTopOfPage, boolean canSplit) {

	if (validated) {
	    assert contents != null;
	    return new Validation<Topic>(this);
	}

	width = processWidth(widthSpec, containerWidth);

	if (isAbsolutelyPositioned()) {
	    containerHeight = Integer.MAX_VALUE;
	}

	Validation<? extends PrimitiveSet> emptyFrame = frame.validate(width, containerHeight, false, false);

	if (emptyFrame.isEmpty()) {
	    return new Validation<Topic>(null);
	}

	ContentBlock cb = LayoutTemplate.getContentBlock(frame);
	if (cb == null) {
	    contents = frame;

	    validated = true;
	    return new Validation<Topic>(this);
	}

	int contentAvailableHeight = containerHeight - y - (frame.getHeight() - cb.getHeight());

	Validation<? extends PrimitiveSet> part1 = topic.validate(cb.getWidth(), contentAvailableHeight, atTopOfPage && y == 0, true);

	if (!part1.isEmpty() && (part1.isComplete() || part1.getResult().size() != 0)) {
	    Topic result = this;
	    if (!part1.isComplete()) {
		// there is a split;
		result = (Topic) autoCopyFields(true);
		result.frame = frame.copy();
	    }
	    result.contents = result.frame;
	    LayoutTemplate.getContentBlock(result.contents).setContents(part1.getResult());

	    result.contents.recomputeBounds();
	    result.validated = true;
	    Validation<Topic> validation = new Validation<Topic>(result, part1);

	    if (isAbsolutelyPositioned()) {
		validation.addRootElement(result.contents);
	    }

	    return validation;
	} else {
	    return new Validation<Topic>(null, part1);
	}
    }

    public boolean isAbsolutelyPositioned() {
	return topic != null && topic.absolutePosition || frame != null && frame.absolutePosition;
    }

    @Override
    public boolean isHidden() {
	return isAbsolutelyPositioned();
    }

    @Override
    public void setHeight(int h) {
	if (validated) {
	    contents.setHeight(h);
	}
    }

    @Override
    public void place(Page page) {

	if (location != null && location.getPage() == null) {

	    location.setPage(page);
	}

	contents.place(page);
    }

    @Override
    public Primitive copy() {
	Topic copy = (Topic) super.copy();

	for (Parameter p : parameters) {
	    copy.parameters.add(new Parameter(p));
	}

	return copy;
    }
}
