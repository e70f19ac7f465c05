package com.wellarel.api.identity.xml;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

/**
 * Represents the user details that can be managed in the identity repository.
 *
 */
@Root(strict=false,name="UserDetails")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserDetails implements Serializable, Comparable<UserDetails> {
	
	private static final long serialVersionUID = 1L;
	
	public static final String USER_LOCALE_PROPERTY = "UserLocale";
	public static final String TIMEZONE_PROPERTY    = "Timezone";

	@Attribute
	private String userId;
	
	@Element(required=false)
	private String firstName;
	
	@Element(required=false)
	private String lastName;
	
	@Element(required=false)
	private String displayName;
	
	@Element(required=false)
	private String requestedId;
	
	@Element(required=false)
	private Date createDate;
	
	@Element(required=false)
	private Date modifyDate;
	
	@Element(required=false)
	private String source;

	/**
	 * JSON omits this field while it is false, so only super administrators carry it.
	 */
	@Element(required=false)
	@JsonInclude(JsonInclude.Include.NON_DEFAULT)
	private boolean superAdmin = false;
	
	/**
	 * Defaults to true when the XML attribute is absent, whereas hasProfile has no default and is
	 * required.
	 */
	@Attribute(required=false)
	private boolean isActive = true;
	
	@Attribute
	private boolean hasProfile;
	
	@ElementList(inline=true,entry="contact",type=UserContactDetails.class,required=false)
	private List<UserContactDetails> contacts = new ArrayList<UserContactDetails>();

	/**
	 * Map keys come from each entry's name attribute, which is what getProperty looks up.
	 */
	@ElementMap(inline=true, entry="property", key="name",attribute=true,required=false)
	private Map<String,Property> properties = new HashMap<String,Property>();
	
	@SuppressWarnings("unused")
	protected UserDetails() {
	}

	@SuppressWarnings("unused")
	private UserDetails(String userId) {
		this.userId = userId;
	}
	
	public UserDetails(String userId, 
						String displayName, 
						String firstName, 
						String lastName, 
						boolean isActive, 
						boolean hasProfile, 
						Date createDate, 
						Date modifyDate, 
						String source) {
		this.userId = userId;
		this.displayName = displayName;
		this.firstName = firstName;
		this.lastName = lastName;
		this.isActive = isActive;
		this.hasProfile = hasProfile;
		this.createDate = createDate;
		this.modifyDate = modifyDate;
		this.source = source;
	}

	public UserDetails(String userId, 
						String displayName, 
						String firstName, 
						String lastName, 
						boolean isActive, 
						boolean hasProfile, 
						Date createDate, 
						Date modifyDate, 
						String source, 
						boolean isSuperAdmin) {
		this(userId, displayName, firstName, lastName, isActive, hasProfile, createDate, modifyDate, source);
		this.superAdmin = isSuperAdmin;
	}
	
	/**
	 * @return the display name as stored, which may be null.
	 */
	public String getDisplayName() {
		return displayName;
	}
	
	/**
	 * @return whether or not this user has been provisioned as a site administrator for this instance.
	 */
	public boolean isSuperAdmin() {
		return superAdmin;
	}
	
	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}
	
	/**
	 * If you get a user back as the result of a lookup then this value will be null.
	 * A user object is always filled with the requestedId if you returned it.
	 * @return the requested id.
	 */
	public String getRequestedId() {
		return requestedId;
	}

	/**
	 * If you get a user back as the result of a lookup then this value will be null.
	 * A user object is always filled with the requestedId if you returned it.
	 * This method is used to add this feature.
	 * @param requestedId
	 */
	public void setRequestedId(String requestedId) {
		this.requestedId = requestedId;
	}
	
	public String getUserId() {
		return userId;
	}

	public boolean isActive() {
		return isActive;
	}

	/**
	 * If this is true, then this user account can be used to log in.
	 * @return true if there is a profile
	 */
	public boolean hasProfile() {
		return hasProfile;
	}
	
	public Date getCreateDate() {
		return createDate;
	}

	public Date getModifyDate() {
		return modifyDate;
	}
	
	/**
	 * Returns the source of the user information repository.
	 * @return the source of the user information repository.
	 */
	public String getSource() {
		return source;
	}
	
	/**
	 * @return the list of contact properties that are associated with this user.  If null then nothing was specified.
	 */
	public List<UserContactDetails> getContacts() {
		return contacts;
	}

	public void setContacts(List<UserContactDetails> contacts) {
		this.contacts = contacts;
	}

	/**
	 * The properties of a user that applied to this user instance.
	 */
	public Map<String, Property> getProperties() {
		return properties;
	}
	
	/**
	 * Returns the property value of this key.
	 * @param key the property to return the value for.
	 * @return the value of the property.
	 * @see #TIMEZONE_PROPERTY
	 * @see #USER_LOCALE_PROPERTY
	 */
	public String getProperty(String key) {
		Property property = properties.get(key);
		// Returns null both for an absent key and for a property whose value is null.
		return (property == null) ? null : property.getValue();
	}
	
	/**
	 * This method tells us whether this User Details instance has been abbreviated
	 * from the data repository.  This will be true when it has just been retrieved
	 * to determine that the user exists and we want minimal information.
	 */
	public boolean isAbbreviated() {
		// True only when no contacts, properties, dates or source were loaded; names and userId
		// are not considered. Throws NullPointerException after setContacts(null).
		return contacts.isEmpty() 		  &&
			   properties.isEmpty() 	  &&
			   createDate  == null 		  &&
			   modifyDate  == null 		  &&
			   source  == null; 
	}
	
	/**
	 * Returns the email of the primary "Email" contact, or of the first "Email"
	 * contact when none is marked primary.
	 * 
	 * @return the user's primary email, or null if there is none.
	 */
	public String getPrimaryEmailAddress() {
		String result = null;		
		// A primary Email contact ends the search; otherwise the first Email contact wins. Type
		// matching here is case-sensitive, unlike getContacts(String), and a contact with a null
		// type throws NullPointerException.
		for(UserContactDetails contact : getContacts()) {
			if (contact.getType().equals("Email")) {
				if (contact.isPrimary() || result == null) {
					result = contact.getProperty("email");					
					if (contact.isPrimary()) {
						break;
					}
				}
			}
		}
		
		// This is checked only when assertions are enabled; then a non-abbreviated user with no
		// Email contact raises AssertionError.
		assert result != null || isAbbreviated() : "User without a primary email address!";		
		return result;
	}

	/**
	 * Returns the list of contact entries that are related to this type.
	 * @return the list, or null if there are none related to this type.
	 */
	public List<UserContactDetails> getContacts(String filter) {
		List<UserContactDetails> result = new ArrayList<UserContactDetails>();
		for(UserContactDetails contact : getContacts()) {
			if (contact.getType().equalsIgnoreCase(filter)) {
				result.add(contact);
			}
		}
		// Callers get null, never an empty list, when nothing matches.
		return result.size() > 0 ? result : null;
	}

	@Override
	public String toString() {
		String name = displayName;
		// An empty display name counts as missing. If no name part is usable, the primary email,
		// possibly null, is returned.
		if (name == null || name.length() == 0) {
			if (lastName != null && firstName != null) {
				name = String.format("%s, %s", lastName, firstName);
			} else if (lastName != null) {
				name = String.format("%s(%s)",lastName, getPrimaryEmailAddress());
			} else if (firstName != null) {
				name = String.format("%s (%s)",firstName, getPrimaryEmailAddress());
			}
		}
		if (name == null || name.length() == 0) {
			name = getPrimaryEmailAddress();
		}
		return name;
	}
	
	/**
	 * Orders users by their normalized last name, then by first name.
	 */
	@Override
	public int compareTo(UserDetails that) {
		// Null name parts sort before non-null ones, and the string comparison is case-sensitive.
		NormalizedName n1 = new NormalizedName();
		NormalizedName n2 = that.new NormalizedName();
		int comp = n1.getLast() != null
				? (n2.getLast() != null ? n1.getLast().compareTo(n2.getLast()) : 1)
				: (n2.getLast() != null ? -1 : 0);
		if (comp == 0) {
			if (n1.getFirst() != null) {
				if (n2.getFirst() != null) {
					comp = n1.getFirst().compareTo(n2.getFirst());
				} else {
					comp =  1;
				}
			} else {
				comp =  n2.getFirst() != null ? -1 : 0;
			}
		}
		return comp;
	}
	
	@Override
	public int hashCode() {
		// userId is the only identity for hashing and equality, so it must be non-null or these
		// methods throw NullPointerException.
		return userId.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj != null
			&& (obj instanceof UserDetails) 
			&& userId.equals(((UserDetails)obj).getUserId()); 
	}

	/**
	 * This class is an implementation of the normalized name, which is a last, first
	 * name order.
	 *
	 */
	private class NormalizedName {
		
		private String last;
		private String first;

		/**
		 * Without a last name, one is derived. Display name "Ada King" gives last "King" and first
		 * "Ada King". A display name with no space becomes the last name and firstName is kept.
		 * With no display name, firstName moves to last. If last is still null, the primary email
		 * is used.
		 */
		public NormalizedName() {
			last = UserDetails.this.getLastName();
			first = UserDetails.this.getFirstName();
			if (last == null) {
				if (UserDetails.this.getDisplayName() != null) {
					int lastSpace = UserDetails.this.getDisplayName().lastIndexOf(' ');
					if (lastSpace > -1) {
						last = UserDetails.this.getDisplayName().substring(lastSpace + 1);
						first = UserDetails.this.getDisplayName();
					} else {
						last = UserDetails.this.getDisplayName();
					}
				} else {
					last = first;
					first = null;
				}
				if (last == null) {
					last = UserDetails.this.getPrimaryEmailAddress();
				}
			}
		}
		
		public String getLast() {
			return last;
		}

		public String getFirst() {
			return first;
		}

		
	}
	
	@SuppressWarnings("unused")
	public static class Property implements Serializable {
		private static final long serialVersionUID = 1L;

		@Attribute
		private String key;
		
		@Attribute
		private String value;
		
		@Attribute(required=false)
		private String description;
		
		@Attribute(required=false)
		private Boolean required;
		
		@Attribute(required=false)
		private Boolean exposed;
		
		protected Property() { 
			
		}
		
		public Property(String key, String value, String description, Boolean required, Boolean exposed) {
			this.key = key;
			this.value = value;
			this.description = description;
			this.required = required;
			this.exposed = exposed;
		}
		
		public String getDescription() {
			return description;
		}

		public boolean isExposed() {
			// A missing attribute reads as false; isRequired does the same.
			return exposed == null ? false : exposed.booleanValue() ;
		}

		public String getKey() {
			return key;
		}

		public boolean isRequired() {
			return required == null ? false : required.booleanValue() ;
		}

		public String getValue() {
			return value;
		}
		
	}
}
