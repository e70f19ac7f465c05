/*
 * Carries one page of contributor summaries, inheriting the total count and next start position
 * from PaginatedResponse, or instead only a message for the client. Every XML member is optional,
 * so either form serializes. The entries appear inline as contributorSummary elements, with no
 * wrapping list element.
 */
package com.wellarel.api.contentStore.xml;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Paginated list of contributors.
 * 
 */
@Root(strict=false)
public class ContributorListing extends PaginatedResponse {

	@Attribute(required=false)	
	private String message;

	@Attribute(required=false)
	private boolean upgradeAvailable;

	@ElementList(inline=true, entry="contributorSummary", type=ContributorSummary.class, required=false)
	private List<ContributorSummary> contributors;

	/**
	 * Private, but Simple XML can still call it reflectively when it builds an instance from XML.
	 */
	private ContributorListing() {
		// Used for deserialization
	}

	public ContributorListing(String message) {
		this.message = message;
	}

	public ContributorListing(Integer totalCount, Integer nextStart, List<ContributorSummary> contributors) {
		super(totalCount, nextStart);
		this.contributors = contributors;
	}

	/**
	 * The upgrade flag is set only here and through the setter; the other constructors leave it
	 * false.
	 */
	public ContributorListing(Integer totalCount, Integer nextStart, List<ContributorSummary> contributors, boolean upgradeAvailable) {
		super(totalCount, nextStart);
		this.contributors = contributors;
		this.upgradeAvailable = upgradeAvailable;
	}

	public String getMessage() {
		return message;
	}

	public List<ContributorSummary> getContributors() {
		return contributors;
	}

	public boolean isUpgradeAvailable() {
		return upgradeAvailable;
	}

	public void setUpgradeAvailable(boolean upgradeAvailable) {
		this.upgradeAvailable = upgradeAvailable;
	}
}
