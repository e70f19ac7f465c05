/*
 * Holds a reply that lists message counts per inbox, mapped to and from XML by Simple, and turns
 * that list into a map keyed by the caller's own user objects, matching each entry to a user by
 * email.
 */
package com.wellarel.api.service.fasttrade.xml;

import com.wellarel.api.service.StatusResponse;
import com.wellarel.commons.trade.IFastTradeUser;
import com.wellarel.commons.trade.xml.InboxStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class GetInboxStatusResponse {
	@Element
	private StatusResponse statusResponse;
	@ElementList(required=false)
	private List<InboxStatus> inboxStatus;
	
	public GetInboxStatusResponse() {}
	
	public GetInboxStatusResponse(StatusResponse statusResponse, List<InboxStatus> inboxStatus) {
		super();
		this.statusResponse = statusResponse;
		this.inboxStatus = inboxStatus;
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}
	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}
	
	public List<InboxStatus> getInboxStatus() {
		return inboxStatus;
	}
	public void setInboxStatus(List<InboxStatus> inboxStatus) {
		this.inboxStatus = inboxStatus;
	}
	
	/**
	 * Returns null when no inboxStatus list was read. Otherwise each status goes to the first user
	 * whose email equals it, and statuses that match no user are dropped. For example, statuses
	 * A=3 and C=7 with users A and B give {A=3}: B is absent, not 0. If two statuses share one
	 * email, the later count wins.
	 */
	public Map<IFastTradeUser,Integer> createInboxStatusMap(List<IFastTradeUser> users) {
		Map<IFastTradeUser,Integer> inboxStatusMap = null;
		if(inboxStatus!=null) {
			inboxStatusMap = new HashMap<IFastTradeUser, Integer>();
			for(InboxStatus status : inboxStatus) {
				for(IFastTradeUser user : users) {
					if(user.getEmail().equals(status.getEmail())) {
						inboxStatusMap.put(user,status.getMessageCount());
						break;
					}
				}
			}
		}
		return inboxStatusMap;
	}
}
