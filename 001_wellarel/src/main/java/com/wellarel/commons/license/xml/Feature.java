package com.wellarel.commons.license.xml;

import java.util.Date;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A feature (e.g. a product level) a licensed product includes, until it expires.
 */
@Root(name = "feature")
public class Feature {
	@Attribute
	private String name;

	@Attribute(required = false)
	private Date expires;

	public String getName() {
		return name;
	}

	/**
	 * @return true once the feature's expiry date (if it has one) has passed
	 */
	public boolean hasExpired() {
		return expires != null && new Date().after(expires);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Feature))
			return false;
		Feature that = (Feature) o;
		return name.equals(that.name) && Objects.equals(expires, that.expires);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, expires);
	}
}
