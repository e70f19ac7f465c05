package com.wellarel.api.contentStore.xml;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A category of contributors; ContributorSummary refers to it by its id.
 * See GetContributorsOverviewResponse
 * 
 */
@Root(strict=false)
public class ContributorCategory implements Serializable {
	private static final long serialVersionUID = 1L;

	@Attribute
	private int id;

	@Attribute
	private String name;

	private ContributorCategory() {
		// Used for deserialization
	}

	public ContributorCategory(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
