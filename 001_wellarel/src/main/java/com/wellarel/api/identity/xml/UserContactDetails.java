package com.wellarel.api.identity.xml;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementMap;

/***
 * Represents a child object which exists on the user. A user may have any
 * number of attached contact details. Each contact has a type, a primary flag,
 * a public flag, a validation flag and a map of typed properties.
 *
 * Common property keys for the contact types are listed here.
 *
 *
 */

public class UserContactDetails implements Serializable
{
	/**
	 * Serial ID to get rid of warnings.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Static fields indicating the basic contact types.
	 */
	public static final String EMAIL = "Email", PHONE = "Phone", ADDRESS = "Address", PUSH = "Push";

	/**
	 * Static fields for email keys.
	 */
	public static final String EMAIL_ADDRESS = "email", EMAIL_TYPE = "type", EMAIL_NICKNAME = "nickname",
			EMAIL_UNSUBSCRIBED = "unsubscribed";

	/**
	 * Static fields for address keys.
	 */
	public static final String ADDRESS_LINE1 = "address1", ADDRESS_LINE2 = "address2", ADDRESS_CITY = "city",
			ADDRESS_STATE = "state", ADDRESS_ZIP = "zip", ADDRESS_COUNTRY = "country";

	/*
	 * Static fields for phone keys
	 */
	public static final String PHONE_NUMBER = "phone", PHONE_TYPE = "type";

	/*
	 * Static fields for push contact keys.
	 */
	public static final String PUSH_TOKEN = "token", PUSH_DEVICE_TYPE = "device_type", PUSH_DEVICE_NAME = "device_name",
			PUSH_APPLICATION = "application";

	@Attribute
	private int id;

	@Attribute
	private String type;

	/**
	 * Properties defining if this contact is primary and if it is public.
	 */
	@Attribute
	private boolean primary, isPublicContact;

	/**
	 * Property defining if this contact is validated or awaiting validation.
	 */
	@Attribute(required = false)
	private boolean isValidated;

	/**
	 * A list of property keys and values. This is an abstracted concept to
	 * allow a catch-all place for all the different types of contacts.
	 *
	 * Framework consumers should use the static constants defined in this class
	 * for any lookups on the appropriate contact type.
	 */
	@ElementMap(inline = true, entry = "property", key = "name", attribute = true)
	private Map<String, Property> properties;

	/**
	 * Required hidden empty constructor for simple XML.
	 */
	private UserContactDetails()
	{
		this.properties = new HashMap<String, UserContactDetails.Property>();
	}

	/**
	 * Constructor.
	 *
	 * @param id
	 *            int.
	 * @param type
	 *            String
	 * @param primary
	 *            boolean.
	 * @param isPublic
	 *            boolean.
	 * @param isValidated
	 *            boolean.
	 */
	public UserContactDetails(int id, String type, boolean primary, boolean isPublic, boolean isValidated)
	{
		this();
		this.id = id;
		this.type = type;
		this.primary = primary;
		this.isPublicContact = isPublic;
		this.isValidated = isValidated;
	}

	/**
	 * @return Returns the id.
	 */
	public int getId()
	{
		return id;
	}

	/**
	 * @return Returns the isPrimary.
	 */
	public boolean isPrimary()
	{
		return primary;
	}

	/**
	 * @return Returns the type.
	 */
	public String getType()
	{
		return this.type;
	}

	/**
	 * @return Returns the isPublic.
	 */
	public boolean isPublicContact()
	{
		return this.isPublicContact;
	}

	/**
	 * @return Returns the isValidated.
	 */
	public boolean isValidated()
	{
		return isValidated;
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
		Property prop = properties.get(key);

		return prop == null ? null : prop.getValue();
	}

	/**
	 * Property is a simple object that wraps a Key and Value pair string, with
	 * an optional validation flag.
	 *
	 *
	 */
	public static class Property extends UserDetails.Property
	{
		/** Serial ID to get rid of warnings. */
		private static final long serialVersionUID = 1L;


		/** Optional flag for validation values. */
		@Attribute(required = false)
		private Boolean validationValue;


		protected Property()
		{
			super();
		}

		public Property(String key, String value, String description, Boolean required, Boolean exposed, Boolean validationValue)
		{
			super(key, value, description, required, exposed);
			this.validationValue = validationValue;
		}

		/**
		 * @return the validationValue
		 */
		public boolean isValidationValue()
		{
			return this.validationValue == null ? false : this.validationValue.booleanValue();
		}
	}
}
