/*
 * List of product keys for a user, written with each key as an inline seat element, plus an
 * optional error message and trial flag. Only the full constructors sort the keys, so a list read
 * from XML keeps its document order.
 */
package com.wellarel.api.license.activation.xml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class ProductKeysList {

	@Attribute(required = false)
	String userId;

	@ElementList(inline = true, entry = "seat", required = false, type = ProductKey.class)
	private List<ProductKey> keys;

	@Attribute(required = false)
	String errMessage;

	@Attribute(required = false)
	boolean trialEligibility;

	/**
	 * Starts with an empty list, so size and iterator work on a freshly built object.
	 */
	public ProductKeysList() {
		this.keys = new ArrayList<>();
	}

	/**
	 * Leaves keys null, which isEmpty reports as empty; the other list methods expect a non-null
	 * list.
	 */
	public ProductKeysList(boolean trialEligibility) {
		this.trialEligibility = trialEligibility;
	}

	public ProductKeysList(String userId, List<ProductKey> keys) {
		this(userId, keys, null, false);
	}

	public ProductKeysList(String userId, List<ProductKey> keys, boolean trialEligibility) {
		this(userId, keys, null, trialEligibility);
	}

	public ProductKeysList(String userId, List<ProductKey> keys, String errMessage, boolean trialEligibility) {
		this.userId = userId;
		this.keys = keys;
		// Sorts the caller's list in place using ProductKey.compareTo, so the passed list is
		// reordered and must be modifiable and non-null.
		Collections.sort(this.keys);
		this.errMessage = errMessage;
		this.trialEligibility = trialEligibility;
	}

	/**
	 * Read-only view over the live list; get and iterator below reach that same list directly.
	 */
	public List<ProductKey> getKeys() {
		return Collections.unmodifiableList(this.keys);
	}

	public ProductKey get(int index) {
		return this.keys.get(index);
	}

	public Iterator<ProductKey> iterator() {
		return keys.iterator();
	}

	public boolean isEmpty() {
		return keys == null || keys.isEmpty();
	}

	public int size() {
		return keys.size();
	}

	public int getKeysCount() {
		return keys.size();
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getErrMessage() {
		return errMessage;
	}

	public void setErrMessage(String errMessage) {
		this.errMessage = errMessage;
	}

	public boolean isTrialEligibility() {
		return this.trialEligibility;
	}

	public void setTrialEligibility(boolean trialEligibility) {
		this.trialEligibility = trialEligibility;
	}

}
