package com.wellarel.api.content.contentWrapper.xml;

import com.wellarel.api.service.Status;

import org.simpleframework.xml.Attribute;

public class PublishUserContentResponse extends StandardResponse {

	@Attribute(required = false)
	String contentWrapperId;

	public PublishUserContentResponse() {
	}

	public PublishUserContentResponse(Status status, String errMessage,
			String contentWrapperId) {

		super(status, errMessage);
		this.contentWrapperId = contentWrapperId;
	}

	/**
	 * @return the id of the published content wrapper, null when publishing failed
	 */
	public String getContentWrapperId() {
		return contentWrapperId;
	}

}
