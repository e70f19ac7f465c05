package com.wellarel.api.identity.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/***
 * Represents the response object returned from the listEmailSubscribed API
 * method.
 *
 * Contains the email address, whether or not they opt out all, and a list of
 * which categories they are subscribed to.
 *
 *
 */
@Root
public class ListUserEmailSubscribedResponse
{
	@Attribute
	private String email;

	@Attribute
	private boolean unsubscribeAll;

	/**
	 * A list of the email categories.
	 */
	@ElementList(entry = "subscription", inline = true)
	private List<SubscriptionInfo> subscriptions;

	/**
	 * Hidden constructor.
	 */
	@SuppressWarnings("unused")
	private ListUserEmailSubscribedResponse()
	{
		this.subscriptions = new ArrayList<SubscriptionInfo>();
	}

	/**
	 * Constructor.
	 *
	 * @param email
	 * @param unsubscribeAll
	 */
	public ListUserEmailSubscribedResponse(String email, boolean unsubscribeAll)
	{
		this();
		this.email = email;
		this.unsubscribeAll = unsubscribeAll;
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
	 * If he wishes to receive notices status, true if he wants to unsubscribe
	 * from everything.
	 *
	 * @return Whether the user unsubscribed from everything.
	 */
	public boolean isUnsubscribeAll()
	{
		return unsubscribeAll;
	}

	/**
	 * Getter for the subscriptions.
	 *
	 * @return The subscriptions.
	 */
	public List<SubscriptionInfo> getSubscriptions()
	{
		return subscriptions;
	}

	/**
	 * Setter for the subscriptions.
	 *
	 * @param subscriptions
	 */
	public void setSubscriptions(List<SubscriptionInfo> subscriptions)
	{
		this.subscriptions = subscriptions;
	}

	/**
	 * This nested class represents information about each subscription type.
	 */
	public static class SubscriptionInfo
	{
		@Attribute
		private String mailing;

		@Attribute
		private String description;

		@Attribute
		private boolean subscribed;

		@Attribute
		private String nonce;

		/**
		 * Hidden constructor.
		 */
		@SuppressWarnings("unused")
		private SubscriptionInfo()
		{
		}

		/**
		 * Constructor.
		 *
		 * @param mailing
		 * @param description
		 * @param subscribed
		 * @param nonce
		 */
		public SubscriptionInfo(String mailing, String description, boolean subscribed, String nonce)
		{
			this.mailing = mailing;
			this.description = description;
			this.subscribed = subscribed;
			this.nonce = nonce;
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
		 * Getter for the mailing.
		 *
		 * @return The mailing.
		 */
		public String getMailing()
		{
			return mailing;
		}

		/**
		 * Determines whether or not the user is subscribed to <code>mailing</code>
		 * .
		 *
		 * @return Whether the user is subscribed to <code>mailing</code>.
		 */
		public boolean isSubscribed()
		{
			return subscribed;
		}

		/**
		 * Getter for nonce.
		 *
		 * @return The nonce.
		 */
		public String getNonce()
		{
			return nonce;
		}
	}
}
