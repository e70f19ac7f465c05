/*
 * Wraps a list of tag categories that are written inline as tagCategory elements. The no-argument
 * constructor starts with an empty ArrayList, while the other constructor and the setter keep
 * whatever list is passed, including null.
 */
package com.wellarel.api.contentStore.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

public class TagCategoryListing implements Serializable {
	
	private static final long serialVersionUID = 1L;

	@ElementList(inline = true, entry = "tagCategory", type = TagCategory.class, required = false)
	private List<TagCategory> tagCategories;
	
	public TagCategoryListing(List<TagCategory> tagCategories) {
		this.tagCategories = tagCategories;
	}

	public TagCategoryListing() {
		tagCategories = new ArrayList<TagCategory>();
	}
	
	public List<TagCategory> getTagCategories() {
		return tagCategories;
	}

	public void setTagCategories(List<TagCategory> tagCategories) {
		this.tagCategories = tagCategories;
	}
}
