/*
 * Holds the reply to updating a fast trade, pairing a required status element with an optional
 * trade element that stays null when the reply omits it. The constructor takes the trade first and
 * the status second.
 */
package com.wellarel.api.service.fasttrade.xml;

import com.wellarel.api.service.StatusResponse;
import com.wellarel.commons.trade.xml.FastTrade;

import org.simpleframework.xml.Element;

public class UpdateFastTradeResponse {
	@Element
	private StatusResponse statusResponse;
	@Element(required=false)
	private FastTrade fastTrade;

	public UpdateFastTradeResponse() {}

	public UpdateFastTradeResponse(FastTrade fastTrade, StatusResponse statusResponse) {
		super();
		this.fastTrade = fastTrade;
		this.statusResponse = statusResponse;
	}

	public FastTrade getFastTrade() {
		return fastTrade;
	}

	public void setFastTrade(FastTrade fastTrade) {
		this.fastTrade = fastTrade;
	}

	public StatusResponse getStatusResponse() {
		return statusResponse;
	}

	public void setStatusResponse(StatusResponse statusResponse) {
		this.statusResponse = statusResponse;
	}
}
