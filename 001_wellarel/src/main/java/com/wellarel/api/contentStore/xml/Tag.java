package com.wellarel.api.contentStore.xml;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A tag that content is labelled with; content can be listed by its tags.
 * See TagCategory
 * 
 */
@Root(strict=false)
public class Tag implements Serializable {
	private static final long serialVersionUID = 1L;

	@Attribute
	private String name;

	private Tag() {
		// Used for deserialization
	}

	public Tag(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
