/*
 * Response that carries a status, an optional error message and a list of feeds, mapped to XML
 * with the Simple framework.
 */
package com.wellarel.api.content.contentWrapper.xml;

import com.wellarel.api.service.Status;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

public class GetFeedsResponse extends StandardResponse {

	@ElementList(required = false)
	List<ContentWrapperFeed> contentWrapperFeeds;

	public GetFeedsResponse() {

		// Starts with an empty list, so a response read without a feed list still returns a list.
		// The three-argument constructor stores whatever list it gets, null included.
		contentWrapperFeeds = new ArrayList<ContentWrapperFeed>();
	}

	public GetFeedsResponse(Status status, String errMessage,
			List<ContentWrapperFeed> contentWrapperFeeds) {

		super(status, errMessage);
		this.contentWrapperFeeds = contentWrapperFeeds;
	}

	public List<ContentWrapperFeed> getContentWrapperFeeds() {
		return contentWrapperFeeds;
	}

}
