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

/***
 * Represents a detail object representing a full view of the user in the system,
 * including contacts and properties. <br />
 * <br />
 * Implements <code>Comparable</code> in order to sort user by last name and
 * first name.
 *
 *
 */
@Root(strict = false, name = "UserDetails")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserDetails implements Serializable, Comparable<UserDetails>
{
	/**
	 * Serial ID to get rid of warnings.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Static strings representing important "implied" properties of a user.
	 */
	public static final String USER_LOCALE_PROPERTY = "UserLocale", TIMEZONE_PROPERTY = "Timezone";

	/**
	 * Object fields.
	 */
	@Attribute
	private String userId;

	@Element(required = false)
	private String firstName, lastName;

	@Element(required = false)
	private String displayName;

	@Element(required = false)
	private String requestedId;

	@Element(required = false)
	private Date createDate, modifyDate;

	@Element(required = false)
	private String source;

	/**
	 * A flag indicating that this user is a super administrator.
	 */
	@Element(required = false)
	@JsonInclude(JsonInclude.Include.NON_DEFAULT)
	private boolean superAdmin = false;

	/**
	 * True if this user is active.
	 */
	@Attribute(required = false)
	private boolean isActive = true;

	/**
	 * Unlike the other attributes, hasProfile is required when reading XML.
	 */
	@Attribute
	private boolean hasProfile;

	@ElementList(inline = true, entry = "contact", type = UserContactDetails.class, required = false)
	private List<UserContactDetails> contacts;

	/**
	 * Entries are inlined as property elements keyed by their name attribute.
	 */
	@ElementMap(inline = true, entry = "property", key = "name", attribute = true, required = false)
	private Map<String, Property> properties;

	/**
	 * Required hidden empty constructor for simple XML.
	 */
	protected UserDetails()
	{
		// Both collections start empty so that isAbbreviated, getProperty and the contact loops
		// work when the XML has no contact or property entries.
		this.contacts = new ArrayList<UserContactDetails>();
		this.properties = new HashMap<String, UserDetails.Property>();
	}

	/**
	 * Minimal constructor holding only a user ID.
	 *
	 * @param userId
	 *            The user ID.
	 */
	private UserDetails(String userId)
	{
		// this() must run first so the collections exist before any field is set.
		this();
		this.userId = userId;
	}

	/**
	 * Create a new instance.
	 *
	 * @param userId
	 *            The userId.
	 * @param displayName
	 *            The displayName.
	 * @param firstName
	 *            The firstName.
	 * @param lastName
	 *            The lastName.
	 * @param isActive
	 *            Is the user active?
	 * @param hasProfile
	 *            Is the user profiled?
	 * @param createDate
	 *            The creation date.
	 * @param modifyDate
	 *            The modification date.
	 * @param source
	 *            The creation source.
	 */

	public UserDetails(String userId, String displayName, String firstName, String lastName, boolean isActive,
			boolean hasProfile, Date createDate, Date modifyDate, String source)
	{
		this();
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

	/**
	 * Create a new instance.
	 *
	 * @param userId
	 *            The userId.
	 * @param displayName
	 *            The displayName.
	 * @param firstName
	 *            The firstName.
	 * @param lastName
	 *            The lastName.
	 * @param isActive
	 *            Is the user active?
	 * @param hasProfile
	 *            Is the user profiled?
	 * @param createDate
	 *            The creation date.
	 * @param modifyDate
	 *            The modification date.
	 * @param source
	 *            The creation source.
	 * @param isSuperAdmin
	 *            Is this user a super administrator.
	 */
	public UserDetails(String userId, String displayName, String firstName, String lastName, boolean isActive,
			boolean hasProfile, Date createDate, Date modifyDate, String source, boolean isSuperAdmin)
	{
		// superAdmin is set after delegation because the nine-argument constructor leaves it
		// false.
		this(userId, displayName, firstName, lastName, isActive, hasProfile, createDate, modifyDate, source);
		this.superAdmin = isSuperAdmin;
	}

	/**
	 * @return Returns the displayName.
	 */
	public String getDisplayName()
	{
		return displayName;
	}

	/**
	 * @return the superAdmin
	 */
	public boolean isSuperAdmin()
	{
		return this.superAdmin;
	}

	/**
	 * @return the first name
	 */
	public String getFirstName()
	{
		return firstName;
	}

	/**
	 * Gets the last name
	 *
	 * @return the last name
	 */
	public String getLastName()
	{
		return lastName;
	}

	/**
	 * Gets the user ID that was originally requested, if one was set.
	 *
	 * @return The value of requestedId, or null if one was not provided.
	 */
	public String getRequestedId()
	{
		return requestedId;
	}

	/**
	 * Setter for <code>requestedId</code> private property.
	 *
	 * @param requestedId
	 *            The original requested ID of this user.
	 */
	public void setRequestedId(String requestedId)
	{
		this.requestedId = requestedId;
	}

	/**
	 * @return Returns the userId.
	 */
	public String getUserId()
	{
		return userId;
	}

	/**
	 * @return Returns True if the user is active, false otherwise.
	 */
	public boolean isActive()
	{
		return this.isActive;
	}

	/**
	 * @return Returns the hasProfile.
	 */
	public boolean hasProfile()
	{
		return hasProfile;
	}

	/**
	 * @return The createDate.
	 */
	public Date getCreateDate()
	{
		return createDate;
	}

	/**
	 * @return The modifyDate.
	 */
	public Date getModifyDate()
	{
		return modifyDate;
	}

	/**
	 * @return Returns the source.
	 */
	public String getSource()
	{
		return source;
	}

	/**
	 * @return Returns the contacts.
	 */
	public List<UserContactDetails> getContacts()
	{
		// Returns the live list, so changes made through it change this user.
		return contacts;
	}

	/**
	 * Sets the contacts
	 *
	 * @param contacts
	 */
	public void setContacts(List<UserContactDetails> contacts)
	{
		// Stores the caller's list itself; a null list makes the contact lookups throw.
		this.contacts = contacts;
	}

	/**
	 * @return Returns the properties.
	 */
	public Map<String, Property> getProperties()
	{
		return properties;
	}

	/**
	 * Overloaded version of the Properties lookup.
	 *
	 * @param key
	 *            The key to lookup.
	 * @return The value in the property at this key, null if key is not valid.
	 */
	public String getProperty(String key)
	{
		// Keys are the name attribute of each property entry. An absent key yields null, just as a
		// null value does.
		Property prop = properties.get(key);

		return prop == null ? null : prop.getValue();
	}

	/**
	 * Indicates if the current UserDetails object is abbreviated, i.e. it has
	 * no contacts, properties, dates or source.
	 *
	 * @return <code>true</code> if abbreviated.
	 */
	public boolean isAbbreviated()
	{
		// The names, userId and flags are ignored, so a user with only names set still counts as
		// abbreviated.
		return (contacts.isEmpty() && properties.isEmpty() && createDate == null && modifyDate == null && source == null);
	}

	/**
	 * Gets the primary email address for this user: the address of the primary
	 * email contact, otherwise the first email contact found.
	 *
	 * @return The best attempted match for an email address for this user.
	 */
	public String getPrimaryEmailAddress()
	{
		String result = null;

		for (UserContactDetails contact : this.getContacts())
		{
			if (contact.getType().equals(UserContactDetails.EMAIL))
			{
				// A primary email contact overrides an earlier non-primary one and ends the
				// search. Otherwise the first email contact is kept. Contact types must be
				// non-null, and the match is exact and case-sensitive.
				if (contact.isPrimary() || result == null)
				{
					result = contact.getProperty(UserContactDetails.EMAIL_ADDRESS);

					if (contact.isPrimary())
					{
						break;
					}
				}
			}
		}

		// This check runs only with assertions enabled. Otherwise a non-abbreviated user with no
		// email contact just returns null.
		assert result != null || isAbbreviated() : "User without a primary email address!";

		return result;
	}

	/**
	 * Returns all contacts whose type matches the given type, ignoring case.
	 *
	 * @param type
	 *            the type of contact to get a list back for.
	 *
	 * @return The matching contacts, or <code>null</code> if none match.
	 */
	public List<UserContactDetails> getContacts(String type)
	{
		List<UserContactDetails> result = new ArrayList<UserContactDetails>();

		for (UserContactDetails contact : this.getContacts())
		{
			// Unlike getPrimaryEmailAddress, type matching here ignores case.
			if (contact.getType().equalsIgnoreCase(type))
			{
				result.add(contact);
			}
		}

		// Returns null rather than an empty list, so callers must check for null.
		return result.size() > 0 ? result : null;
	}

	/**
	 * Returns a default, human readable format for the name of this user. If
	 * lastName and firstName are populated, format is last, first, otherwise
	 * just the one that is populated, otherwise the email address is returned.
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		String name = this.displayName;

		// An empty display name is treated the same as a missing one.
		if (name == null || name.length() == 0)
		{
			if ((this.lastName != null) && (this.firstName != null))
			{
				name = String.format("%s, %s", this.lastName, this.firstName);
			} else if (this.lastName != null)
			{
				// With only one name, the primary email is appended in parentheses and may print
				// as "null".
				name = String.format("%s(%s)", this.lastName, this.getPrimaryEmailAddress());
			} else if (this.firstName != null)
			{
				name = String.format("%s (%s)", this.firstName, this.getPrimaryEmailAddress());
			}
		}

		if (name == null || name.length() == 0)
		{
			// The last fallback; the result is null if no name is set and no email contact exists.
			name = this.getPrimaryEmailAddress();
		}

		return name;
	}

	/**
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(UserDetails that)
	{
		NormalizedName n1 = new NormalizedName();
		// The inner instance is created through that, so n2 reads the other user's names, while n1
		// reads this one's.
		NormalizedName n2 = that.new NormalizedName();

		// Last name compare TO
		int comp = n1.getLast() != null ? (n2.getLast() != null ? n1.getLast().compareTo(n2.getLast()) : 1)
				: (n2.getLast() != null ? -1 : 0);

		// Last names decide first and first names break ties. A null name sorts before any
		// non-null one, so "Smith" with no first name sorts before "Smith, Ann". Comparison is
		// case-sensitive String order.
		if (comp == 0)
		{
			if (n1.getFirst() != null)
			{
				if (n2.getFirst() != null)
				{
					comp = n1.getFirst().compareTo(n2.getFirst());
				} else
				{
					comp = 1;
				}
			} else
			{
				comp = n2.getFirst() != null ? -1 : 0;
			}
		}

		return comp;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// Hashing and equality use only userId, which must be non-null or these methods throw. Two
		// users with equal names can compare as 0 yet not be equal.
		return this.userId.hashCode();
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		// Any UserDetails subclass with the same userId counts as equal.
		return obj != null && obj instanceof UserDetails && this.userId.equals(((UserDetails)obj).getUserId());
	}

	/***
	 * Represents a simple property key and value.
	 *
	 *
	 */
	public static class Property implements Serializable
	{
		/**
		 * Serial ID to get rid of warnings.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * Property identifier.
		 */
		@Attribute
		private String key;

		/**
		 * Property value.
		 */
		@Attribute
		private String value;

		/**
		 * Property description.
		 */
		@Attribute(required = false)
		private String description;

		/**
		 * Property required.
		 */
		@Attribute(required = false)
		private Boolean required;

		/**
		 * Property exposed.
		 */
		@Attribute(required = false)
		private Boolean exposed;

		/**
		 * Required no-arg constructor for simple XML.
		 */
		protected Property()
		{

		}

		/**
		 * Instantiate a new Property object
		 *
		 * @param key
		 *            String
		 * @param value
		 *            String
		 * @param description
		 *            String
		 * @param required
		 *            Boolean
		 * @param exposed
		 *            Boolean
		 */
		public Property(String key, String value, String description, Boolean required, Boolean exposed)
		{
			this.key = key;
			this.value = value;
			this.description = description;
			this.required = required;
			this.exposed = exposed;
		}

		/**
		 * @return the description
		 */
		public String getDescription()
		{
			return this.description;
		}

		/**
		 * @return whether the property is exposed
		 */
		public boolean isExposed()
		{
			// An exposed attribute missing from the XML reads as false.
			return this.exposed == null ? false : this.exposed.booleanValue();
		}

		/**
		 * @return the key
		 */
		public String getKey()
		{
			return this.key;
		}

		/**
		 * @return whether the property is required
		 */
		public boolean isRequired()
		{
			// A required attribute missing from the XML reads as false.
			return this.required == null ? false : this.required.booleanValue();
		}

		/**
		 * @return the value
		 */
		public String getValue()
		{
			return this.value;
		}

	}

	/**
	 * A private nested class that helps to partition and normalize the names of
	 * the users for sorting purposes.
	 *
	 */
	private class NormalizedName
	{
		/** Last name, first name fields. */
		private String last, first;

		/**
		 * Constructor.
		 */
		public NormalizedName()
		{
			this.last = UserDetails.this.getLastName();
			this.first = UserDetails.this.getFirstName();

			// Without a last name, derive it from the display name.
			if (this.last == null)
			{
				if (UserDetails.this.getDisplayName() != null)
				{
					// The split is at the last space: "Mary Ann Smith" gives last "Smith" and
					// first "Mary Ann", replacing any firstName value.
					int lastSpace = UserDetails.this.getDisplayName().lastIndexOf(' ');

					if (lastSpace > -1)
					{
						this.last = UserDetails.this.getDisplayName().substring(lastSpace + 1);
						this.first = UserDetails.this.getDisplayName().substring(0, lastSpace);
					} else
					{
						// A display name with no space becomes the last name, and firstName stays
						// as the first name.
						this.last = UserDetails.this.getDisplayName();
					}
				} else
				{
					// Without a display name, a lone first name moves into the last slot so it
					// sorts among last names, for example "Ann" between "Adams" and "Baker".
					this.last = this.first;
					this.first = null;
				}

				// If we still end up with this, just go with the email.
				if (this.last == null)
				{
					// This may still be null when the user has no email contact.
					this.last = UserDetails.this.getPrimaryEmailAddress();
				}
			}
		}

		/**
		 * Gets the last name.
		 *
		 * @return The last name.
		 */
		public String getLast()
		{
			return last;
		}

		/**
		 * Gets the first name.
		 *
		 * @return The first name.
		 */
		public String getFirst()
		{
			return first;
		}
	}
}
