package com.wellarel.api.identity.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * Wraps a response from the Authentication Authority when an email alias is
 * added for a user. A status is included along with an alias session ID.
 *
 * The status codes which may be returned are: COMPLETE: The alias was completed
 * successfully, SENT: A confirmation code has been sent, INVALID_CODE: User
 * tried to confirm with an incorrect code, EXPIRED: The session no longer
 * exists, INVALID_CONTACT: The email address given is not valid, ERROR: A
 * catch-all code for the rest of the failure states.
 *
 */
public class AliasUserResponse
{
	/**
	 * Static status values.
	 */
	public static final int COMPLETE = 0, SENT = 1, INVALID_CODE = -1, EXPIRED = -2, INVALID_CONTACT = -3, ERROR = -4;

	/**
	 * The status flag.
	 */
	@Attribute
	private int status;

	/**
	 * The session ID as a string.
	 */
	@Element(required = false)
	private String aliasSessionId;

	/**
	 * Hidden constructor.
	 */
	private AliasUserResponse()
	{
	}

	/**
	 * Create a new instance.
	 *
	 * @param status
	 *            The status.
	 * @param aliasSessionId
	 *            The session ID.
	 */
	public AliasUserResponse(int status, String aliasSessionId)
	{
		this.status = status;
		this.aliasSessionId = aliasSessionId;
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
	 * Gets the alias session ID.
	 *
	 * @return The alias session ID.
	 */
	public String getAliasSessionId()
	{
		return aliasSessionId;
	}

}
