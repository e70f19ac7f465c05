/*
 * Describes the store home page as a list of sections, optional tag categories and an upgrade
 * flag, mapped to XML. The sections are required, while the tag categories may be absent. Only the
 * upgrade flag can change after construction.
 */
package com.wellarel.api.contentStore.xml;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Overview of the store: its sections, the available tag categories and whether an
 * upgrade is available.
 * 
 */
@Root(strict=false)
public class GetStoreOverviewResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A section type name; nothing in this class reads it.
	 */
	public final static String STANDARD = "standard";
	
	@ElementList
	private List<StoreSection> sections;
	
	@ElementList(required=false)
	private List<TagCategory> tagCategories;
	
	@Attribute
	private boolean upgradeAvailable;
	
	/**
	 * Private, but Simple XML can still call it reflectively when it reads XML.
	 */
	private GetStoreOverviewResponse() {
		// Used for deserialization
	}

	public GetStoreOverviewResponse(List<StoreSection> sections, List<TagCategory> tagCategories, boolean upgradeAvailable) {
		this.sections = sections;
		this.tagCategories = tagCategories;
		this.upgradeAvailable = upgradeAvailable;
	}

	public List<StoreSection> getSections() {
		return sections;
	}

	public List<TagCategory> getTagCategories() {
		return tagCategories;
	}

	public boolean isUpgradeAvailable() {
		return upgradeAvailable;
	}

	public void setUpgradeAvailable(boolean upgradeAvailable) {
		this.upgradeAvailable = upgradeAvailable;
	}
}
