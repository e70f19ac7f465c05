package com.wellarel.api.contentStore.xml;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A named group of tags, e.g. the sports or the topics content is tagged with.
 * 
 */
@Root(strict=false)
public class TagCategory implements Serializable {
	private static final long serialVersionUID = 1L;

	@Attribute
	private String name;

	@ElementList(inline=true, entry="tag", type=Tag.class, required=false)
	private List<Tag> tags;

	private TagCategory() {
		// Used for deserialization
	}

	public TagCategory(String name, List<Tag> tags) {
		this.name = name;
		this.tags = tags;
	}

	public String getName() {
		return name;
	}

	public List<Tag> getTags() {
		return tags;
	}
}
