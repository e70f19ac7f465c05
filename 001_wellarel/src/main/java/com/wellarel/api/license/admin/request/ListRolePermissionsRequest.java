package com.wellarel.api.license.admin.request;

/**
 * Implements the 'List Role Permissions' request for The Admin API
 *
 */
public class ListRolePermissionsRequest extends AbstractAdminRequest {
    
    /**
     * The expected command name in the µws request.
     */
    public static final String LIST_ROLE_PERMISSIONS = "list-role-permissions";
    
    /**
     * The Role Id
     */
    private int roleId;
    
    /**
     * Default Constructor
     */
    protected ListRolePermissionsRequest() {
    }
    
    /**
     * @param roleId the Role Id
     */
    public ListRolePermissionsRequest(int roleId) {
        this.roleId = roleId;
    }

    /**
     * @return the roleId
     */
    @RequestParameter
    public int getRoleId() {
        return this.roleId;
    }

    /**
     * @param roleId the roleId to set
     */
    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return LIST_ROLE_PERMISSIONS;
    }
    
}
