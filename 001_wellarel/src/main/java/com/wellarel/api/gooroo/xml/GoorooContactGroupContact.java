/*
 * Holds one member of a contact group as XML attributes. The group id, email and membership status
 * are required, while the user id, first and last names and label are optional. Only the
 * membership status can change after construction, through its setter.
 */
package com.wellarel.api.gooroo.xml;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GoorooContactGroupContact implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Whether the contact took up its membership of the contact group */
	public enum MembershipStatus {
		Invited,
		Accepted,
		Declined;
	};

	@Attribute
	int contactGroupId;

	/**
	 * Optional, while the email is required, so a member can be known by email alone with a null
	 * user id.
	 */
	@Attribute(required = false)
	String userId;

	@Attribute
	String email;

	@Attribute(required = false)
	String firstName;

	@Attribute(required = false)
	String lastName;

	@Attribute(required = false)
	String label;

	/**
	 * Required: reading XML that has no membership status fails.
	 */
	@Attribute
	MembershipStatus membershipStatus;

	public GoorooContactGroupContact() {}

	public GoorooContactGroupContact(int contactGroupId, String userId, String email, String firstName,
			String lastName, String label, MembershipStatus membershipStatus) {
		this.contactGroupId = contactGroupId;
		this.userId = userId;
		this.email = email;
		this.firstName = firstName;
		this.lastName = lastName;
		this.label = label;
		this.membershipStatus = membershipStatus;
	}

	public int getContactGroupId() {
		return contactGroupId;
	}

	public String getUserId() {
		return userId;
	}

	public String getEmail() {
		return email;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getLabel() {
		return label;
	}

	public MembershipStatus getMembershipStatus() {
		return membershipStatus;
	}

	public void setMembershipStatus(MembershipStatus membershipStatus) {
		this.membershipStatus = membershipStatus;
	}

}
