/*
 * Carries the result of fetching content wrappers: a required status, an optional error message
 * and an optional list of wrappers, mapped for Simple XML. The list is typed to the base class, so
 * it can hold diagram and feed subclasses alongside plain wrappers.
 */
package com.wellarel.api.content.contentWrapper.xml;

import com.wellarel.api.service.Status;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class GetContentWrappersResponse {

	@Attribute
	Status status;

	@Attribute(required = false)
	String errMessage;

	@ElementList(required = false)
	List<ContentWrapper> contentWrappers;

	/**
	 * Starts with an empty list, while the three-argument constructor keeps whatever list
	 * reference it is given, including null.
	 */
	public GetContentWrappersResponse() {

		contentWrappers = new ArrayList<ContentWrapper>();
	}

	public GetContentWrappersResponse(Status status, String errMessage,
			List<ContentWrapper> contentWrappers) {

		this.status = status;
		this.errMessage = errMessage;
		this.contentWrappers = contentWrappers;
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

	public List<ContentWrapper> getContentWrappers() {
		return contentWrappers;
	}

	public void setContentWrappers(List<ContentWrapper> contentWrappers) {
		this.contentWrappers = contentWrappers;
	}

}
