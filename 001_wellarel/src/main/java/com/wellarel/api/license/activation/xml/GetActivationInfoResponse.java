package com.wellarel.api.license.activation.xml;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

public class GetActivationInfoResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	@Attribute private String product;
	@Attribute private String key;
	@Attribute private String userId;
	
	@SuppressWarnings("unused")
	private GetActivationInfoResponse() { }
	
	public GetActivationInfoResponse(String product, String key, String userId) {
		this.product = product;
		this.key = key;
		this.userId = userId;
	}

	public String getProduct() {
		return product;
	}

	public String getKey() {
		return key;
	}

	public String getUserId() {
		return userId;
	}

}
