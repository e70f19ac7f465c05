/*
 * Holds one frame of a FastDraw diagram: an optional label, a required image and an optional
 * description. There are no setters, so these values stay as constructed.
 */
package com.wellarel.api.contentStore.xml;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents the content of a FastDraw frame
 * 
 */
@Root(strict=false)
public class FastDrawFrame implements Serializable {

	private static final long serialVersionUID = 1L;

	@Attribute(required=false)
	private String label;

	/**
	 * Required, so reading a frame with no image element fails, and writing a frame built with a
	 * null image fails too.
	 */
	@Element
	private ContentImage image;
	
	@Element(required=false)
	private String description;

	private FastDrawFrame() {
		// Used for deserialization
	}

	public FastDrawFrame(String label, ContentImage image, String description) {
		this.label = label;
		this.image = image;
		this.description = description;
	}

	public String getLabel() {
		return label;
	}

	public ContentImage getImage() {
		return image;
	}

	public String getDescription() {
		return description;
	}

}
