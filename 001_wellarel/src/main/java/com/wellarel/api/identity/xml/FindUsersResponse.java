package com.wellarel.api.identity.xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/***
 * Represents the response to a findUsers / startsWithUserId call.
 *
 *
 */
@Root
public class FindUsersResponse
{
	@ElementList(inline = true, entry = "user", type = FoundUser.class, required = false)
	private List<FoundUser> users;

	/**
	 * Hidden constructor.
	 */
	private FindUsersResponse()
	{
		users = new ArrayList<FoundUser>();
	}

	/**
	 * Constructor for a list of found users.
	 *
	 * @param users
	 */
	public FindUsersResponse(List<FoundUser> users)
	{
		this.users = users;
	}

	/**
	 * Gets the user List.
	 *
	 * @return The user list.
	 */
	public List<FoundUser> getUsers()
	{
		return users;
	}

	/**
	 * Determines whether or not the user List is empty.
	 *
	 * @return Whether or not the user List is empty.
	 */
	public boolean isEmpty()
	{
		return users.isEmpty();
	}

	/**
	 * Gets the user Iterator.
	 *
	 * @return The user Iterator.
	 */
	public Iterator<FoundUser> iterator()
	{
		return users.iterator();
	}

	/**
	 * Gets the size of the user list.
	 *
	 * @return The size of the user list.
	 */
	public int size()
	{
		return users.size();
	}

	/**
	 * Gets a specific user at <code>index</code>.
	 *
	 * @param index
	 *            The specified index.
	 * @return The user at that index.
	 */
	public FoundUser get(int index)
	{
		return users.get(index);
	}

	/**
	 * Gets the user IDs of the list of users returned.
	 *
	 * @return The user IDs.
	 */
	public List<String> getUserIds()
	{
		List<String> ids = new ArrayList<String>(this.users.size());
		for (FoundUser user : this.users)
		{
			ids.add(user.getId());
		}

		return ids;
	}

	/**
	 * Represents a found user from a startsWithUserId or similar call.
	 *
	 *
	 */
	public static class FoundUser
	{
		@Attribute
		private String id;

		@Attribute
		private String name;

		@Attribute
		private String matchName;

		/**
		 * Hidden constructor.
		 */
		@SuppressWarnings("unused")
		private FoundUser()
		{
		}

		/**
		 * Constructor.
		 *
		 * @param id
		 *            The user ID.
		 * @param name
		 *            The name of the user.
		 * @param matchName
		 *            The matched name.
		 */
		public FoundUser(String id, String name, String matchName)
		{
			this.id = id;
			this.name = name;
			this.matchName = matchName;
		}

		/**
		 * Gets the user ID.
		 *
		 * @return the user ID.
		 */
		public String getId()
		{
			return id;
		}

		/**
		 * Gets the user name.
		 *
		 * @return the user name.
		 */
		public String getName()
		{
			return name;
		}

		/**
		 * Gets the Matched name
		 *
		 * @return the match name.
		 */
		public String getMatchName()
		{
			return matchName;
		}
	}
}
