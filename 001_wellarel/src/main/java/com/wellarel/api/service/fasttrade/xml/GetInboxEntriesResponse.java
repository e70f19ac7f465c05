/*
 * Holds the reply to a request for trade inbox entries, mapped to and from XML by Simple framework
 * annotations. The status element is required but the entry list is not, so after reading a reply
 * with no entries getInboxEntries returns null rather than an empty list.
 */
package com.wellarel.api.service.fasttrade.xml;

import com.wellarel.api.service.StatusResponse;
import com.wellarel.commons.trade.xml.TradeInboxEntry;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class GetInboxEntriesResponse {
	
	@Element
	private StatusResponse statusResponse;
	@ElementList(required=false)
	private List<TradeInboxEntry> inboxEntries;
	
	public GetInboxEntriesResponse() {
		super();
	}

	public GetInboxEntriesResponse(StatusResponse statusResponse, List<TradeInboxEntry> inboxEntries) {
		super();
		this.statusResponse = statusResponse;
		this.inboxEntries = inboxEntries;
	}

	public List<TradeInboxEntry> getInboxEntries() {
		return inboxEntries;
	}

	public void setInboxEntries(List<TradeInboxEntry> inboxEntries) {
		this.inboxEntries = inboxEntries;
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}

}
