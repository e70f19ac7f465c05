package com.wellarel.api.gooroo.xml;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A message of the coach shown at a point of a practice.
 */
@Root(strict = false)
public class PracticeMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	@Attribute
	int id;

	@Attribute
	int index;

	@Attribute
	String text;

	public int getId() {
		return id;
	}

	public int getIndex() {
		return index;
	}

	public String getText() {
		return text;
	}

}
