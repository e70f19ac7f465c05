package com.wellarel.api.contentStore.xml;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

/**
 * Abstract response for paginated lists by total count and continuation index.
 * 
 */
public abstract class PaginatedResponse implements Serializable {
	
	private static final long serialVersionUID = 1L;

	@Attribute(required=false)
	private Integer totalCount;

	@Attribute(required=false)
	private Integer nextStart;

	protected PaginatedResponse() {
		// Required for serialization
	}

	protected PaginatedResponse(Integer totalCount, Integer nextStart) {
		this.totalCount = totalCount;
		this.nextStart = nextStart;
	}

	public Integer getTotalCount() {
		return totalCount;
	}

	public Integer getNextStart() {
		return nextStart;
	}
}
