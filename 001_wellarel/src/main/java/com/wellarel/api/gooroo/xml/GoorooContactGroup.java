/*
 * Holds a contact group owned by one user, together with its member contacts, as XML for the
 * Simple framework. The id, ownerId and name are required attributes, and the description and
 * imageUrl are optional. The name, description and imageUrl can be changed through setters, while
 * the id and owner stay fixed after construction.
 */
package com.wellarel.api.gooroo.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GoorooContactGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	@Attribute
	int id;

	@Attribute
	String ownerId;

	@Attribute
	String name;

	@Attribute(required = false)
	String description;

	@Attribute(required = false)
	String imageUrl;

	/**
	 * Starts as an empty list, so a group read without a contacts element, or made with the
	 * no-argument constructor, still has a list. The full constructor replaces it with the list it
	 * is given, which may be null.
	 */
	@ElementList(required = false)
	List<GoorooContactGroupContact> contacts = new ArrayList<GoorooContactGroupContact>();

	public GoorooContactGroup() {}

	public GoorooContactGroup(int id, String ownerId, String name, String description, String imageUrl,
			List<GoorooContactGroupContact> contacts) {
		this.id = id;
		this.ownerId = ownerId;
		this.name = name;
		this.description = description;
		this.imageUrl = imageUrl;
		this.contacts = contacts;
	}

	public int getId() {
		return id;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Returns the stored list itself, so adding or removing entries through it changes this group.
	 */
	public List<GoorooContactGroupContact> getContacts() {
		return contacts;
	}

}
