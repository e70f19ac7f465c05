/*
 * Holds one person-focused content item for reading and writing with Simple XML. It adds a first
 * name, last name, organization, optional user id and optional presentation list to the shared
 * ContentWrapper fields. Simple XML builds instances through the no-argument constructor and fills
 * the annotated fields by reflection, while code can use the full constructor, which passes the
 * shared fields up to ContentWrapper. The getters and setters return and replace the stored
 * references as they are, so callers share the same collection object.
 */
package com.wellarel.api.gooroo.xml;

import com.wellarel.api.content.ContentDefines;
import com.wellarel.api.content.contentWrapper.xml.ContentSource;
import com.wellarel.api.content.contentWrapper.xml.ContentWrapper;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * With strict = false, XML elements and attributes that match no field are skipped when reading
 * instead of causing an error.
 */
@Root(strict = false)
public class ContentWrapperCelebrity extends ContentWrapper implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * firstName, lastName and organization are required attributes, so Simple XML reports an error
	 * if one is missing on read or null on write.
	 */
	@Attribute
	private String firstName;
	@Attribute
	private String lastName;
	@Attribute
	private String organization;
	/**
	 * userId is optional: when the attribute is absent on read, the field stays null.
	 */
	@Attribute(required = false)
	private String userId;
	/**
	 * presentations is optional and has no default, so a document without the list leaves this
	 * field null, not empty.
	 */
	@ElementList(required = false)
	private Collection<UserContentWrapper> presentations;
	
	/**
	 * Simple XML needs this no-argument constructor to create the object before it sets the
	 * annotated fields.
	 */
	public ContentWrapperCelebrity() {
		super();
	}
	
	public ContentWrapperCelebrity(String id, String name, String summary, String description, String imageUrl,
			String videoUrl, int itemCount, String publisherId, Date modifed_at, Date created_at,
			ContentDefines.ContentWrapperType contentWrapperType, List<String> sports, List<String> contentTags,
			List<ContentSource> contentSources, String firstName, String lastName, String organization, String userId,
			Collection<UserContentWrapper> presentations) {
		// ContentWrapper takes contentSources before contentTags, the reverse of this
		// constructor's parameter order, so the two arguments are swapped here on purpose.
		super(id, name, summary, description, imageUrl, videoUrl, itemCount, publisherId, modifed_at, created_at,
				contentWrapperType, sports, contentSources, contentTags);
		this.firstName = firstName;
		this.lastName = lastName;
		this.organization = organization;
		this.userId = userId;
		this.presentations = presentations;
	}
	
	/**
	 * @return the firstName
	 */
	public String getFirstName() {
		return firstName;
	}
	
	/**
	 * @param firstName the firstName to set
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	
	/**
	 * @return the lastName
	 */
	public String getLastName() {
		return lastName;
	}
	
	/**
	 * @param lastName the lastName to set
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	
	/**
	 * @return the organization
	 */
	public String getOrganization() {
		return organization;
	}
	
	/**
	 * @param organization the organization to set
	 */
	public void setOrganization(String organization) {
		this.organization = organization;
	}
	
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}
	
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	/**
	 * @return the presentations
	 */
	public Collection<UserContentWrapper> getPresentations() {
		return presentations;
	}

	/**
	 * @param presentations the presentations to set
	 */
	public void setPresentations(Collection<UserContentWrapper> presentations) {
		this.presentations = presentations;
	}

}
