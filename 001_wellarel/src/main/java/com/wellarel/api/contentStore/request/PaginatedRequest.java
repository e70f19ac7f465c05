package com.wellarel.api.contentStore.request;

import com.wellarel.api.webapi.RequestObject;

/**
 * An abstract request class which contains "start" and "limit" parameters for navigating
 * through list by page.
 *
 */
public abstract class PaginatedRequest extends AbstractContentStoreRequest {

	private Integer start;
	private Integer limit;

	protected PaginatedRequest() {
	}

	protected PaginatedRequest(Integer start, Integer limit) {
		this.start = start;
		this.limit = limit;
	}

	@RequestObject.RequestParameter(optional = true)
	public Integer getStart() {
		return start;
	}

	public void setStart(Integer start) {
		this.start = start;
	}

	@RequestObject.RequestParameter(optional = true)
	public Integer getLimit() {
		return limit;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}
}
