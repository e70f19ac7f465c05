/*
 * Describes an unfollow request for one contributor. The getters marked as request parameters
 * supply the contributor id and the fixed action name, and the user id goes to the inherited base
 * class.
 */
package com.wellarel.api.contentStore.request;

import com.wellarel.api.webapi.RequestObject;

import org.simpleframework.xml.Attribute;

/**
 * Request for the unfollow-contributor action
 * 
 */
public class UnfollowContributorRequest extends AbstractContentStoreRequest {

	@Attribute
	private String contributorId;

	/**
	 * Leaves contributorId null, although the attribute is required, so it has to be set before
	 * this object is serialized.
	 */
	public UnfollowContributorRequest() {
		super();
	}

	public UnfollowContributorRequest(String userId, String contributorId) {
		super(userId);
		this.contributorId = contributorId;
	}

	@RequestObject.RequestParameter
	public String getContributorId() {
		return contributorId;
	}

	public void setContributorId(String contributorId) {
		this.contributorId = contributorId;
	}

	@Override
	@RequestObject.RequestParameter
	public String getAction() {
		return "unfollow-contributor";
	}

}
