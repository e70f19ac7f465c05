package com.wellarel.api.identity.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/***
 * Encapsulates a return response to an application that has either created or
 * modified a user's contact.
 *
 *
 */
@Root
public class CreateUserContactResponse
{
	/** Statically defined status values. */
	public static final int CREATED = 0, MODIFIED = 1, ERROR = -1, IN_USE = -2;

	/** Values for the object fields. */
	@Attribute
	private String userId;

	@Attribute
	private int contactId, status;

	@Text(required = false)
	private String message;

	/**
	 * Hidden constructor.
	 */
	@SuppressWarnings("unused")
	private CreateUserContactResponse()
	{
	}

	/**
	 * Create a new instance.
	 *
	 * @param status
	 *            The status.
	 * @param userId
	 *            The userId.
	 * @param contactId
	 *            The id of the associated contact.
	 * @param message
	 *            The message.
	 */
	public CreateUserContactResponse(int status, String userId, int contactId, String message)
	{
		this.status = status;
		this.userId = userId;
		this.contactId = contactId;
		this.message = message;
	}

	/**
	 * Gets the status.
	 *
	 * @return The status.
	 */
	public int getStatus()
	{
		return status;
	}

	/**
	 * Gets the userId.
	 *
	 * @return The userId.
	 */
	public String getUserId()
	{
		return userId;
	}

	/**
	 * Gets the contactId.
	 *
	 * @return The contactId.
	 */
	public int getContactId()
	{
		return contactId;
	}

	/**
	 * Gets the message.
	 *
	 * @return The message.
	 */
	public String getMessage()
	{
		return message;
	}
}
