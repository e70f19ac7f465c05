package com.wellarel.api.license.admin.request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements the 'Add Account User Roles' request for The Admin API
 *
 */
public class AddAccountUserRolesRequest extends AbstractAdminRequest {
    
    /**
     * The expected command name in the µws request.
     */
    public static final String ADD_ACCOUNT_USER_ROLES = "add-account-user-roles";

    /**
     * Role Ids
     */
    public static final int PRODUCT_USER = 1;
    public static final int ACCOUNT_ADMIN = 2;
    public static final int SUPER_ADMIN = 3;
    
    /**
     * The Account User Id
     */
    private String accountUserId;
    
    /**
     * The list of Role Ids
     * 
     * Note that an array list is used to preserve ordering in a consistent way.
     */
    private List<Integer> roleIds = new ArrayList<Integer>();

    /**
     * Default Constructor
     */
    protected AddAccountUserRolesRequest() {
    }
    
    /**
     * Convenience CTOR for single roleId
     * 
     * @param accountUserId the Account User Id
     * @param roleId a Role Id
     */
    public AddAccountUserRolesRequest(String accountUserId, int roleId) {
        this(accountUserId, Arrays.asList(roleId));
    }
    
    /**
     * @param accountUserId the Account User Id
     * @param roleIds the list of Role Ids
     */
    public AddAccountUserRolesRequest(String accountUserId, List<Integer> roleIds) {
        this.accountUserId = accountUserId;
        this.roleIds = roleIds;
    }

    /**
     * @return the accountUserId
     */
    @RequestParameter
    public String getAccountUserId() {
        return this.accountUserId;
    }

    /**
     * @param accountUserId the accountUserId to set
     */
    public void setAccountUserId(String accountUserId) {
        this.accountUserId = accountUserId;
    }

    /**
     * @return the roleIds
     */
    @RequestParameter(name = "roleId")
    public List<Integer> getRoleIds() {
        return this.roleIds;
    }

    /**
     * @param roleIds the roleIds to set
     */
    public void setRoleIds(List<Integer> roleIds) {
        this.roleIds = roleIds;
    }
    
    /**
     * Get a single roleId in the request
     *
     * @param i the index of the Role Id
     * @return the Role Id at the specified index in the list
     */
    public Integer getRoleId(int i) {
        return roleIds.get(i);
    }

    /**
     * Set a single roleId in the request
     *
     * @param i the index of the Role Id
     * @param val the Role Id to be at the specified index in the list
     */
    public void setRoleId(int i, final Integer val) {
        while (roleIds.size() <= i)
            roleIds.add(0);
        roleIds.set(i, val);
    }
    
    @Override
    @RequestParameter
    public String getAction() {
        return ADD_ACCOUNT_USER_ROLES;
    }
}
