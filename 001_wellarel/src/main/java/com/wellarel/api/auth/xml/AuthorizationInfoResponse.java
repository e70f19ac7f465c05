/*
 * Roles and permissions returned for a user, mapped from XML with one role or permission element
 * per entry.
 */
package com.wellarel.api.auth.xml;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * user roles and permissions.
 * <p>
 * 
 * 
 */
@Root
public class AuthorizationInfoResponse {

    @ElementList(entry = "role", required = false, empty = true)
    private List<String> roles;
    /**
     * Both lists are optional in the XML, so either getter can return null when the reply omits
     * that list.
     */
    @ElementList(entry = "permission", required = false, empty = false)
    private List<String> permissions;

    public AuthorizationInfoResponse(List<String> roles, List<String> permissions) {
        this.roles = roles;
        this.permissions = permissions;
    }

    private AuthorizationInfoResponse() {
    }

    public List<String> getRoles() {
        return roles;
    }

    public List<String> getPermissions() {
        return permissions;
    }
}
