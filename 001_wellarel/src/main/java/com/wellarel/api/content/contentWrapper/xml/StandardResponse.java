/*
 * Base XML response with a required status attribute and an optional error message.
 * GetFeedsResponse and PublishUserContentResponse extend it and pass both values through super.
 */
package com.wellarel.api.content.contentWrapper.xml;

import com.wellarel.api.service.Status;

import org.simpleframework.xml.Attribute;

public class StandardResponse {

	/**
	 * Required: reading XML that has no status attribute fails.
	 */
	@Attribute
	Status status;

	@Attribute(required = false)
	String errMessage;

	public StandardResponse() {
	}

	public StandardResponse(Status status, String errMessage) {

		this.status = status;
		this.errMessage = errMessage;
	}

	public Status getStatus() {
		return status;
	}

	public String getErrMessage() {
		return errMessage;
	}

}
