/*
 * Describes one section of the store home page. Title, type, item type and see-all action are
 * required attributes, the background URL is optional, and the listing element holds the section's
 * paginated items.
 */
package com.wellarel.api.contentStore.xml;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Layout instructions and contents for a section on the store home page
 * See GetStoreOverviewResponse
 * 
 */
@Root(strict=false)
public class StoreSection implements Serializable {
	
	private static final long serialVersionUID = 1L;

	@Attribute
	private String title;
	
	@Attribute
	private String type;
	
	@Attribute(required=false)
	private String backgroundURL;
	
	@Attribute
	private String itemType;
	
	@Attribute
	private String seeAllAction;
	
	/**
	 * Declared as the base type, so either a ContentListing or a ContributorListing can be stored
	 * here. It is required and cannot be null when the section is serialized.
	 */
	@Element
	private PaginatedResponse listing;
	
	private StoreSection() {
		// Required for deserialization
	}

	public StoreSection(String title, String type, String backgroundURL, String itemType, String seeAllAction, PaginatedResponse listing) {
		this.title = title;
		this.type = type;
		this.backgroundURL = backgroundURL;
		this.itemType = itemType;
		this.seeAllAction = seeAllAction;
		this.listing = listing;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getBackgroundURL() {
		return backgroundURL;
	}

	public String getItemType() {
		return itemType;
	}

	public String getSeeAllAction() {
		return seeAllAction;
	}

	public PaginatedResponse getListing() {
		return listing;
	}
}
