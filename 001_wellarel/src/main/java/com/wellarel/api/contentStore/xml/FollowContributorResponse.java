/*
 * Adds a required boolean following attribute to the standard status and error message response.
 * The three-argument constructor sets it, and the no-argument constructor leaves it false.
 */
package com.wellarel.api.contentStore.xml;

import com.wellarel.api.content.contentWrapper.xml.StandardResponse;
import com.wellarel.api.service.Status;

import org.simpleframework.xml.Attribute;

public class FollowContributorResponse extends StandardResponse {
	@Attribute
	private boolean following;
	
	public FollowContributorResponse() {
		super();
	}

	public FollowContributorResponse(Status status, String errMessage, boolean following) {
		super(status, errMessage);
		this.following = following;
	}

	public boolean isFollowing() {
		return following;
	}
}
