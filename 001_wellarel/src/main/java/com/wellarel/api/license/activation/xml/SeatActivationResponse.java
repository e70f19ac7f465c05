/*
 * Response to a seat activation request. It carries the license text or an error message as child
 * elements, the account user id as a required attribute, and any activation records as inline
 * activation entries. Callers should read through getErrorDetail and getActivations, which supply
 * fallbacks when values are absent.
 */
package com.wellarel.api.license.activation.xml;

import com.wellarel.api.license.admin.xml.SeatActivation;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class SeatActivationResponse {

	@Element(required = false)
	private String license;

	@Element(required = false)
	private String errorMsg;

	@Attribute
	private String accountUserId;

	@ElementList(inline = true, entry = "activation", required = false, type = SeatActivation.class)
	private List<SeatActivation> activations;

	@Element(required = false)
	private String salesForceId;

	@Element(required = false)
	private String errorDetail;


	private SeatActivationResponse() {
		// needed for serialization
	}

	/**
	 * The short form leaves activations, errorDetail and salesForceId null; the getters below
	 * cover the first two.
	 */
	public SeatActivationResponse(String license, String errorMsg, String accountUserId) {
		this.license = license;
		this.errorMsg = errorMsg;
		this.accountUserId = accountUserId;
	}

	public SeatActivationResponse(String license, String errorMsg, String errorDetail, String accountUserId,
								  List<SeatActivation> activations, String salesForceId) {
		this.license = license;
		this.errorMsg = errorMsg;
		this.errorDetail = errorDetail;
		this.accountUserId = accountUserId;
		this.activations = activations;
		this.salesForceId = salesForceId;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getErrorDetail() {
		// Falls back to errorMsg when errorDetail is null or empty: errorMsg "denied" with no
		// detail returns "denied".
		return StringUtils.isEmpty(errorDetail) ? errorMsg : errorDetail;
	}

	public String getLicense() {
		return license;
	}

	public String getAccountUserId() {
		return accountUserId;
	}

	public List<SeatActivation> getActivations() {
		// Never returns null: a missing list becomes an empty list, and a present one is wrapped
		// as a read-only view.
		return activations != null ? Collections.unmodifiableList(activations) : Collections.emptyList();
	}

	public String getSalesForceId() {
		return salesForceId;
	}
}
