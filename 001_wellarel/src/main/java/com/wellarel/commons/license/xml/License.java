package com.wellarel.commons.license.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A licence of the 3.0 format: its activation code and secret, from which the licence server
 * hands out the key of an upgraded activation.
 */
@Root(name = "license", strict = false)
public class License {
	@Attribute
	private String code;

	@Attribute
	private String secret;

	public String getCode() {
		return code;
	}

	public String getSecret() {
		return secret;
	}
}
