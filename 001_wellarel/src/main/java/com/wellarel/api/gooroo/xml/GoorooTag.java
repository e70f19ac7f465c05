/*
 * Tag with a numeric id and a name, both required XML attributes. It has no setters and no
 * constructor that takes values, so the values come from the XML reader.
 */
package com.wellarel.api.gooroo.xml;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GoorooTag implements Serializable {

	private static final long serialVersionUID = 1L;

	@Attribute
	int id;

	@Attribute
	String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
