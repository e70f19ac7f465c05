/*
 * Maps a UserAccount XML element with Simple to a read-only membership record, and the non-strict
 * mapping skips XML content that has no matching field. Identity rests only on the id attribute,
 * while the natural order sorts by user name ignoring case, so equals and compareTo can disagree.
 */
package com.wellarel.api.license.admin.xml;

import com.wellarel.api.identity.xml.UserDetails;

import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A user's membership of an account; the user's details come along unless they were left out
 * (noUserDetails).
 */
@Root(name = "UserAccount", strict = false)
public class AccountUser implements Comparable<AccountUser> {
    @Attribute
    private String id;

    @Attribute
    private int accountId;

    @Attribute
    private String userId;

    @Attribute
    private String userName;

    @Attribute
    private boolean isActive;

    @Attribute(required = false)
    private Date startDate;

    @Attribute(required = false)
    private Date endDate;

    @Element(required = false)
    private UserDetails user;

    public String getId() {
        return this.id;
    }

    public int getAccountId() {
        return this.accountId;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public boolean isActive() {
        return this.isActive;
    }

    public Date getStartDate() {
        return this.startDate;
    }

    public Date getEndDate() {
        return this.endDate;
    }

    public UserDetails getUser() {
        return this.user;
    }

    @Override
    public boolean equals(Object o) {
        // Two memberships are equal when their id attributes match, whatever the other fields
        // hold.
        return (o instanceof AccountUser) && this.id.equals(((AccountUser) o).id);
    }

    @Override
    public int hashCode() {
        // Hashes the same id that equals compares, which keeps the two consistent in hash-based
        // collections.
        return this.id.hashCode();
    }

    @Override
    public int compareTo(AccountUser au) {
        // Both user names are upper-cased before comparing, so "alice" and "Bob" sort as ALICE
        // before BOB. Two memberships whose names differ only in case compare as 0 even when their
        // ids differ.
        return getUserName().toUpperCase().compareTo(au.getUserName().toUpperCase());
    }
}
