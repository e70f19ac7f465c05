/*
 * Holds the reply to resending a trade: a status element and an xmlEmail text element, both
 * declared with plain @Element, so Simple treats each as required when it reads a reply.
 */
package com.wellarel.api.service.fasttrade.xml;

import com.wellarel.api.service.StatusResponse;

import org.simpleframework.xml.Element;

public class ResendTradeResponse {
	@Element
	private StatusResponse statusResponse;
	@Element
	private String xmlEmail;
	
	public ResendTradeResponse() {}

	public ResendTradeResponse(StatusResponse statusResponse, String xmlEmail) {
		super();
		this.statusResponse = statusResponse;
		this.xmlEmail = xmlEmail;
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}

	public String getXmlEmail() {
		return xmlEmail;
	}

	public void setXmlEmail(String xmlEmail) {
		this.xmlEmail = xmlEmail;
	}
	
}
