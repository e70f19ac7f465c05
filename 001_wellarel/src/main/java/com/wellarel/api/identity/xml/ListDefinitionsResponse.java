package com.wellarel.api.identity.xml;

import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

/***
 * Wraps a map of property definitions that are returned by this service to the
 * client applications.
 *
 *
 */
@Root
public class ListDefinitionsResponse
{
	/**
	 * The request string this response was built for.
	 */
	@Attribute(required = false)
	private String requested;

	@ElementMap(entry = "definition", inline = true, key = "name", attribute = true)
	private Map<String, Item> definitions;

	/**
	 * The hidden constructor for SimpleXML.
	 */
	@SuppressWarnings("unused")
	private ListDefinitionsResponse()
	{
		this.definitions = new HashMap<String, Item>();
	}

	/**
	 * Constructor for outgoing messages.
	 *
	 * @param requested
	 *            The request string.
	 */
	public ListDefinitionsResponse(String requested)
	{
		this();
		this.requested = requested;
	}

	/**
	 * Gets the request string for this object
	 *
	 * @return The request string.
	 */
	public String getRequested()
	{
		return requested;
	}

	/***
	 * Returns a composite map of all definition objects.
	 *
	 * @return The definitions by name.
	 */
	public Map<String, Item> getDefinitions()
	{
		return definitions;
	}

	/**
	 * Sets the definition by a key and item value.
	 *
	 * @param key
	 *            The key to index this definition by.
	 * @param value
	 *            The item value.
	 */
	public void setDefinition(String key, Item value)
	{
		this.definitions.put(key, value);
	}

	/***
	 * Returns a single definition by the given name.
	 *
	 * @param name
	 *            The name of the definition.
	 *
	 * @return The definition, or <code>null</code> if definition not found.
	 *
	 */
	public Item getDefinition(String name)
	{
		return definitions.get(name);
	}

	/***
	 * Represents an incoming definition from the identity service.
	 *
	 *
	 */
	public static class Item
	{
		@Attribute
		private String name, description;

		@Attribute(required = false)
		private boolean isRequired, isExposed;

		@Attribute(required = false)
		private Boolean isValidationValue;

		/** Hidden default constructor for SimpleXML. */
		@SuppressWarnings("unused")
		private Item()
		{
		}

		public Item(String name, String description)
		{
			this.name = name;
			this.description = description;
		}

		public Item(String name, String description, boolean required, boolean exposed)
		{
			this.name = name;
			this.description = description;
			this.isRequired = required;
			this.isExposed = exposed;
		}

		/**
		 * @param name
		 * @param description
		 * @param required
		 * @param exposed
		 * @param validationValue
		 */
		public Item(String name, String description, boolean required, boolean exposed, Boolean validationValue)
		{
			super();
			this.name = name;
			this.description = description;
			this.isRequired = required;
			this.isExposed = exposed;
			this.isValidationValue = validationValue;
		}

		/**
		 * Gets the description.
		 *
		 * @return The description.
		 */
		public String getDescription()
		{
			return description;
		}

		/**
		 * Is exposed
		 *
		 * @return the isExposed
		 */
		public boolean isExposed()
		{
			return isExposed;
		}

		/**
		 * Is required
		 *
		 * @return the isRequired
		 */
		public boolean isRequired()
		{
			return isRequired;
		}

		/**
		 * Gets the name of this property.
		 *
		 * @return The name.
		 */
		public String getName()
		{
			return name;
		}

		/**
		 * Is a validation value
		 *
		 * @return the isValidationValue
		 */
		public Boolean getValidationValue()
		{
			return this.isValidationValue;
		}
	}
}
