package com.wellarel.api.identity.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/***
 * Represents the response object returned from the checkEmailSubscribed API
 * method.
 *
 *
 */
@Root
public class CheckEmailSubscribedResponse
{
	/**
	 * The email address that was checked.
	 */
	@Attribute
	private String email;

	/**
	 * The mailing to check.
	 */
	@Attribute
	private String mailing;

	/**
	 * The subscribed status.
	 */
	@Attribute
	private boolean subscribed;

	/**
	 * Hidden constructor.
	 */
	private CheckEmailSubscribedResponse()
	{
		super();
	}

	/**
	 * Constructor.
	 *
	 * @param email
	 * @param mailing
	 * @param subscribed
	 */
	public CheckEmailSubscribedResponse(String email, String mailing, boolean subscribed)
	{
		super();
		this.email = email;
		this.mailing = mailing;
		this.subscribed = subscribed;
	}

	/**
	 * Gets the email address that was checked.
	 *
	 * @return The email address that was checked.
	 */
	public String getEmail()
	{
		return email;
	}

	/**
	 * Gets the mailing checked.
	 *
	 * @return The mailing checked
	 */
	public String getMailing()
	{
		return mailing;
	}

	/**
	 * Determines whether or not the user is subscribed to <code>mailing</code>.
	 *
	 * @return Whether the user is subscribed to <code>mailing</code>.
	 */
	public boolean isSubscribed()
	{
		return subscribed;
	}

}
