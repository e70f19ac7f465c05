/*
 * Extends the shared user details record with an optional integer status, read and written as an
 * attribute of an element named UserDetails. Because the root is not strict, unknown attributes
 * and elements in the input are skipped instead of failing the read.
 */
package com.wellarel.api.license.client.xml;

import com.wellarel.api.identity.xml.UserDetails;

import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "UserDetails", strict = false)
public class AuthenticatedUserDetails extends UserDetails {
    /**
     * Keeps 0 when the attribute is absent from the input.
     */
    @Attribute(required = false)
    private int status = 0;

    protected AuthenticatedUserDetails() {

    }

    public AuthenticatedUserDetails(String userId, String displayName, String firstName, String lastName, boolean isActive, boolean hasProfile, Date createDate, Date modifyDate, String source, int status) {
        super(userId, displayName, firstName, lastName, isActive, hasProfile, createDate, modifyDate, source);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
