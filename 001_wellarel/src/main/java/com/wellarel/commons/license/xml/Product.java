/*
 * Holds one product of a licence read from xml: its name, a required expiry date and its features.
 */
package com.wellarel.commons.license.xml;

import com.wellarel.commons.license.IProduct;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A product of a licence, with the date its licence runs out and its features.
 */
@Root(name = "product")
public class Product implements IProduct {
	@Attribute
	private String name;

	@Attribute
	private Date expires;

	@ElementList(entry = "feature", required = false, type = Feature.class)
	private List<Feature> features = new ArrayList<Feature>();

	public String getName() {
		return name;
	}

	public List<Feature> getFeatures() {
		return features;
	}

	public boolean hasExpired() {
		// Compares the current time with the expiry strictly, so at the exact expiry instant the
		// product is not yet expired; unlike a feature's, this date is required.
		return new Date().after(expires);
	}

	public Date getOffsetExpires() {
		return expires;
	}
}
