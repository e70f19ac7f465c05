/*
 * Bundles the contributor list, the contributor categories and the upgrade flag into one XML
 * response. Both lists are required elements, while the flag is a plain attribute that the setters
 * or the full constructor can change.
 */
package com.wellarel.api.contentStore.xml;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

/**
 * Overview of contributors and their categories
 * 
 */
public class GetContributorsOverviewResponse {
		
	@ElementList
	private List<ContributorSummary> contributors;
	
	@ElementList
	private List<ContributorCategory> contributorCategories;
	
	@Attribute
	private boolean upgradeAvailable;
	
	/**
	 * Both lists start null and the flag starts false. Since the lists are required, both setters
	 * must be called before this object is serialized.
	 */
	public GetContributorsOverviewResponse() {
	}

	public GetContributorsOverviewResponse(List<ContributorSummary> contributors,
			List<ContributorCategory> contributorCategories, boolean upgradeAvailable) {
		this.contributors = contributors;
		this.contributorCategories = contributorCategories;
		this.upgradeAvailable = upgradeAvailable;
	}

	public List<ContributorSummary> getContributors() {
		return contributors;
	}

	public void setContributors(List<ContributorSummary> contributors) {
		this.contributors = contributors;
	}

	public List<ContributorCategory> getContributorCategories() {
		return contributorCategories;
	}

	public void setContributorCategories(List<ContributorCategory> contributorCategories) {
		this.contributorCategories = contributorCategories;
	}

	public boolean isUpgradeAvailable() {
		return upgradeAvailable;
	}

	public void setUpgradeAvailable(boolean upgradeAvailable) {
		this.upgradeAvailable = upgradeAvailable;
	}
}
