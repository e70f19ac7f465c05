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

	public void setContactGroupId(int contactGroupId) {
		this.contactGroupId = contactGroupId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public MembershipStatus getMembershipStatus() {
		return membershipStatus;
	}

	public void setMembershipStatus(MembershipStatus membershipStatus) {
		this.membershipStatus = membershipStatus;
	}

}
