/*
 * Carries the result of fetching feed content, in the same shape as the content wrappers response:
 * a required status, an optional error message and an optional list. The list is typed to feed
 * items, so each entry exposes its dates and publisher name.
 */
package com.wellarel.api.content.contentWrapper.xml;

import com.wellarel.api.service.Status;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class GetFeedContentResponse {

	@Attribute
	Status status;

	@Attribute(required = false)
	String errMessage;

	@ElementList(required = false)
	List<ContentWrapperFeedItem> contentWrapperFeedItems;

	public GetFeedContentResponse() {

		contentWrapperFeedItems = new ArrayList<ContentWrapperFeedItem>();
	}

	public GetFeedContentResponse(Status status, String errMessage,
			List<ContentWrapperFeedItem> contentWrapperFeedItems) {

		this.status = status;
		this.errMessage = errMessage;
		this.contentWrapperFeedItems = contentWrapperFeedItems;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getErrMessage() {
		return errMessage;
	}

	public void setErrMessage(String errMessage) {
		this.errMessage = errMessage;
	}

	/**
	 * This getter and setter are named getContentWrappers and setContentWrappers but read and
	 * write the contentWrapperFeedItems field; the setter keeps the reference it is given.
	 */
	public List<ContentWrapperFeedItem> getContentWrappers() {
		return contentWrapperFeedItems;
	}

	public void setContentWrappers(
			List<ContentWrapperFeedItem> contentWrappers) {
		this.contentWrapperFeedItems = contentWrappers;
	}

}
