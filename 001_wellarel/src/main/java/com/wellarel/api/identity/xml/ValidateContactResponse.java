package com.wellarel.api.identity.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * Wraps the response to a <code>createValidatedContact</code> call to the API.
 *
 * The response can have one of the following states:
 * <ul>
 * <li><content>COMPLETE<content> - The validation session is complete. The
 * contact should be available in the API object.</li>
 * <li><content>SENT<content> - If we have asked the user for a verification
 * code, then this response will be sent as a confirmation. In this case, the
 * object will have additional data containing a <code>sessionId</code> so that
 * on subsequent calls the object can be validated.</li>
 * <li><content>INVALID_CODE<content> - User tried to confirm with an incorrect
 * code.</li>
 * <li><content>INVALID_CONTACT<content> - The contact supplied was invalid for
 * some reason.</li>
 * <li><content>EXPIRED<content> - The validation session has expired because
 * too much time has elapsed between calls.</li>
 * </ul>
 *
 * 
 *
 */
public class ValidateContactResponse
{
	/**
	 * Static status values.
	 */
	public static final int COMPLETE = 0, SENT = 1, INVALID_CODE = -1, EXPIRED = -2, INVALID_CONTACT = -3;

	/**
	 * The status flag.
	 */
	@Attribute
	private int status;

	/**
	 * An optional session ID as a string.
	 */
	@Element(required = false)
	private String validationSessionId;

	/**
	 * Constructor.
	 */
	private ValidateContactResponse()
	{
	}

	/**
	 * Constructor.
	 *
	 * @param status
	 *            The status.
	 * @param validationSessionId
	 *            The session ID.
	 */
	public ValidateContactResponse(int status, String validationSessionId)
	{
		this.status = status;
		this.validationSessionId = validationSessionId;
	}

	/**
	 * Getter for the status.
	 *
	 * @return The status.
	 */
	public int getStatus()
	{
		return status;
	}

	/**
	 * Getter for the validation session ID.
	 *
	 * @return The validation session ID.
	 */
	public String getValidationSessionId()
	{
		return validationSessionId;
	}

}
