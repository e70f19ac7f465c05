package com.wellarel.api.identity.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/***
 * Represents communication preferences for the associated user.
 *
 *
 */
@Root(strict = false)
public class CommunicationPreference
{
	/**
	 * Communication category.
	 */
	@Attribute
	private String category;

	/**
	 * Title of the communication category.
	 */
	@Element(required = false)
	private String title;

	/**
	 * Description of the communication category.
	 */
	@Element(required = false)
	private String description;

	/**
	 * Contact Id for which the category applies.
	 */
	@Attribute(required = false)
	private Integer contactId;

	/**
	 * Indicates whether that the user has opted-in for the communication
	 * category.
	 */
	@Attribute
	private boolean optedIn;

	/**
	 * Indicates if the communication category should be forwarded to the
	 * campaign manager
	 */
	@Attribute(required = false)
	private Boolean forward;

	/**
	 * Indicates whether the preference was set explicitly for the associated
	 * user.
	 */
	@Attribute
	private boolean explicit;

	/**
	 * Default constructor.
	 */
	protected CommunicationPreference()
	{
		super();
	}

	/**
	 * Constructor.
	 *
	 * @param category
	 *            The category being allowed or disallowed.
	 * @param title
	 *            Textual title for the category.
	 * @param description
	 *            Description of the category.
	 * @param contactId
	 *            The contact ID associated to the category.
	 * @param optedIn
	 *            Is the user opted-in for this category.
	 * @param forward
	 *            Is the category active for the campaign manager.
	 * @param explicit
	 *            Indicates if the preference was explicitly set for the user.
	 */
	public CommunicationPreference(String category, String title, String description, Integer contactId, boolean optedIn,
			Boolean forward, boolean explicit)
	{
		super();
		this.category = category;
		this.title = title;
		this.description = description;
		this.contactId = contactId;
		this.optedIn = optedIn;
		this.forward = forward;
		this.explicit = explicit;
	}

	/**
	 * Gets the category name.
	 *
	 * @return The category name.
	 */
	public String getCategory()
	{
		return category;
	}

	/**
	 * Sets the category name.
	 *
	 * @param category
	 *            The category name.
	 */
	public void setCategory(String category)
	{
		this.category = category;
	}

	/**
	 * Gets the contact ID used for the category.
	 *
	 * @return Gets the contact ID used for the category.
	 */
	public Integer getContactId()
	{
		return contactId;
	}

	/**
	 * Sets the contact ID used for the category.
	 *
	 * @param contactId
	 *            Sets the contact ID used for the category.
	 */
	public void setContactId(Integer contactId)
	{
		this.contactId = contactId;
	}

	/**
	 * Gets the category description.
	 *
	 * @return The category description.
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Sets the category description.
	 *
	 * @param description
	 *            The category description.
	 */
	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * Is the category forwarded to the associated campaign manager. An unset
	 * value counts as <code>false</code>.
	 *
	 * @return <code>true</code> if it is, <code>false</code> otherwise.
	 */
	public boolean isForward()
	{
		return forward == null ? false : forward;
	}

	/**
	 * Gets forward.
	 *
	 * @return The forward value which can be <code>null</code> if not set.
	 */
	public Boolean getForward()
	{
		return forward;
	}

	/**
	 * Sets the forward value.
	 *
	 * @param forward
	 *            The forward value to set.
	 */
	public void setForward(Boolean forward)
	{
		this.forward = forward;
	}

	/**
	 * Is the user opted-in for this category.
	 *
	 * @return <code>true</code> if he is, <code>false</code> otherwise.
	 */
	public boolean isOptedIn()
	{
		return optedIn;
	}

	/**
	 * Sets the opted-in status for the user.
	 *
	 * @param optedIn
	 *            Is the user opted-in
	 */
	public void setOptedIn(boolean optedIn)
	{
		this.optedIn = optedIn;
	}

	/**
	 * Gets the title of the category.
	 *
	 * @return The title of the category.
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * Sets title of the category.
	 *
	 * @param title
	 *            The title of the category.
	 */
	public void setTitle(String title)
	{
		this.title = title;
	}

	/**
	 * @return the explicit
	 */
	public boolean isExplicit()
	{
		return explicit;
	}

	/**
	 * @param explicit
	 *            the explicit to set
	 */
	public void setExplicit(boolean explicit)
	{
		this.explicit = explicit;
	}

}
