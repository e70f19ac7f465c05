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

	public PracticeMessage() {}

	public PracticeMessage(int id, int index, String text) {
		this.id = id;
		this.index = index;
		this.text = text;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
