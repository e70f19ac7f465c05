package com.wellarel.api.identity.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/***
 * This object represents a response to a request to find a user by type.
 *
 *
 */
@Root
public class FindUserResponse
{
	/** The user input. Which could be an email or a userId */
	private String email;

	/** The located user's id. */
	private String userId;

	/** Profile and active flags of the located user. */
	private boolean hasProfile, isActive;

	/** An optional error message */
	private String errorMsg;

	/**
	 * Default constructor for SimpleXML.
	 */
	public FindUserResponse()
	{
	}

	/**
	 * Another Constructor to use whenever a user could not be located.
	 *
	 * @param email
	 *            The user input to check.
	 * @param errorMsg
	 *            An optional error message.
	 */
	public FindUserResponse(String email, String errorMsg)
	{
		this.email = email;
		this.errorMsg = errorMsg;
	}

	/**
	 * Constructor to use whenever a user is located.
	 *
	 * @param email
	 *            The user input to check.
	 * @param userId
	 *            The located user's id.
	 * @param hasProfile
	 *            The toggle to show if the profile is available.
	 * @param isActive
	 *            The toggle to show if the user is active.
	 */
	public FindUserResponse(String email, String userId, boolean hasProfile, boolean isActive)
	{
		this.email = email;
		this.userId = userId;
		this.hasProfile = hasProfile;
		this.isActive = isActive;
	}

	@Attribute
	public String getEmail()
	{
		return email;
	}

	/**
	 * Has a profile
	 *
	 * @return <code>true</code> if the located user has a profile.
	 */
	@Attribute(required = false)
	public boolean getHasProfile()
	{
		return hasProfile;
	}

	/**
	 * Gets the userId
	 *
	 * @return The located user's id.
	 */
	@Attribute(required = false)
	public String getUserId()
	{
		return userId;
	}

	@Attribute(required = false)
	public void setActive(boolean active)
	{
		this.isActive = active;
	}

	/**
	 * Is the user active.
	 *
	 * @return the isActive
	 */
	@Attribute(required = false)
	public boolean isActive()
	{
		return isActive;
	}

	/**
	 * @param email
	 *            the email to set
	 */
	@Attribute
	public void setEmail(String email)
	{
		this.email = email;
	}

	/**
	 * @param hasProfile
	 *            the hasProfile to set
	 */
	@Attribute(required = false)
	public void setHasProfile(boolean hasProfile)
	{
		this.hasProfile = hasProfile;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	@Attribute(required = false)
	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	@Element(name = "errorMsg", required = false)
	public String getErrorMsg()
	{
		return errorMsg;
	}

	@Element(name = "errorMsg", required = false)
	public void setErrorMsg(String errorMsg)
	{
		this.errorMsg = errorMsg;
	}
}
