/*
 * Describes one contributor with XML attributes. Id and name are required, while organization,
 * headshot URL, flags and category id may be absent. Of all the fields, only categoryId can change
 * after construction, through its setter.
 */
package com.wellarel.api.contentStore.xml;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Summarized representation of an individual distributing on ContentStore
 * 
 */
@Root(strict=false)
public class ContributorSummary implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Names of flag values. The flags attribute is kept as a raw string, and this class neither
	 * builds it from these names nor checks it against them.
	 */
	public final static String FOLLOWED = "Followed";
	public final static String FEATURED = "Featured";
	public final static String PREMIUM = "Premium";
	
	@Attribute
	private String id;
	
	@Attribute
	private String name;
	
	@Attribute(required=false)
	private String organization;

	@Attribute(required=false)
	private String headshotUrl;

	@Attribute(required=false)
	private String flags;
	
	/**
	 * A boxed Integer, so a contributor without a category keeps null here rather than being
	 * forced to a number such as 0.
	 */
	@Attribute(required=false)
	private Integer categoryId;
	
	private ContributorSummary() {
		// Used for deserialization
	}
	
	public ContributorSummary(String id, String name, String organization, String headshotUrl, String flags, Integer categoryId) {
		this.id = id;
		this.name = name;
		this.organization = organization;
		this.headshotUrl = headshotUrl;
		this.flags = flags;
		this.categoryId = categoryId;
	}

	public String getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}

	public String getOrganization() {
		return organization;
	}

	public String getHeadshotUrl() {
		return headshotUrl;
	}

	public String getFlags() {
		return flags;
	}

	public Integer getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}
}
