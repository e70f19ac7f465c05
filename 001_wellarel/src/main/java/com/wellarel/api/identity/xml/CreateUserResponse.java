package com.wellarel.api.identity.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/***
 * Encapsulates a return response to an application that has either created or
 * modified a user.
 *
 *
 */
@Root
public class CreateUserResponse
{
	/** Statically defined status values. */
	public static final int CREATED = 0, APPLIED = 1, ERROR = -1, IN_USE = -2;

	/** Values for the object fields. */
	@Attribute(name = "userId")
	private String userId;

	@Attribute(name = "status")
	private int status;

	@Text
	private String message;

	/**
	 * Hidden constructor.
	 */
	@SuppressWarnings("unused")
	private CreateUserResponse()
	{
	}

	/**
	 * Create a new instance.
	 *
	 * @param status
	 *            The status.
	 * @param userId
	 *            The userId.
	 * @param message
	 *            The message.
	 */
	public CreateUserResponse(int status, String userId, String message)
	{
		this.status = status;
		this.userId = userId;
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
	 * Gets the message.
	 *
	 * @return The message.
	 */
	public String getMessage()
	{
		return message;
	}
}
