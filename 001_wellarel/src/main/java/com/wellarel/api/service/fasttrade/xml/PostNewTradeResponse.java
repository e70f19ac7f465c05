/*
 * Holds the reply to posting a new trade, carrying the assigned trade id as an XML attribute
 * beside the required status element. Because tradeId is a primitive long, an instance built with
 * the no-argument constructor reports 0 until it is set.
 */
package com.wellarel.api.service.fasttrade.xml;

import com.wellarel.api.service.StatusResponse;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class PostNewTradeResponse {
	
	@Attribute
	private long tradeId;
	@Element
	private StatusResponse statusResponse;
	
	public PostNewTradeResponse() {
		super();
	}

	public PostNewTradeResponse(long tradeId, StatusResponse statusResponse) {
		super();
		this.tradeId = tradeId;
		this.statusResponse = statusResponse;
	}

	public long getTradeId() {
		return tradeId;
	}

	public void setTradeId(long tradeId) {
		this.tradeId = tradeId;
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}
}
