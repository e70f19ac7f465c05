/*
 * Describes an admin call that changes one account user: its active state, optional start and end
 * dates, and a list of role ids sent under the single parameter name roleId. getRoleId and
 * setRoleId read and write that list by position.
 */
package com.wellarel.api.license.admin.request;

import com.wellarel.api.webapi.RequestObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ModifyAccountUserRequest extends AbstractAdminRequest {
    public static final String MODIFY_ACCOUNT_USER = "modify-account-user";

    private String accountUserId;
    private Date startDate;
    private Date endDate;
    private boolean isActive;
    private List<Integer> roleIds;

    protected ModifyAccountUserRequest() {
        // Starts with an empty role list so the indexed accessors have a list to grow.
        roleIds = new ArrayList<Integer>();
    }

    public ModifyAccountUserRequest(String accountUserId, Date startDate, Date endDate, boolean active) {
        this(accountUserId, startDate, endDate, active, new ArrayList<Integer>());
    }

    public ModifyAccountUserRequest(String accountUserId, Date startDate, Date endDate, boolean active, List<Integer> roleIds) {
        this.accountUserId = accountUserId;
        this.startDate = startDate;
        this.endDate = endDate;
        isActive = active;
        // A null role list is replaced with an empty one, so getRoleIds returns a list until
        // setRoleIds changes it.
        this.roleIds = roleIds == null ? new ArrayList<Integer>() : roleIds;
    }

    @RequestObject.RequestParameter(optional = true)
    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    @RequestObject.RequestParameter
    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    @RequestObject.RequestParameter(optional = true)
    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    @RequestObject.RequestParameter(name = "roleId", optional = true)
    public List<Integer> getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(List<Integer> roleIds) {
        // Stores the list as given, including null, which makes the indexed accessors throw
        // NullPointerException.
        this.roleIds = roleIds;
    }

    public Integer getRoleId(int i) {
        return roleIds.get(i);
    }

    /**
     * Pads with zeros up to index i, then overwrites slot i; for example, setRoleId(2, 7) on an
     * empty list yields [0, 0, 7]. A negative i skips the loop, and set throws
     * IndexOutOfBoundsException.
     */
    public void setRoleId(int i, Integer val) {
        while(roleIds.size() <= i) roleIds.add(0);
        roleIds.set(i, val);
    }

    @RequestObject.RequestParameter
    public String getAccountUserId() {
        return accountUserId;
    }

    public void setAccountUserId(String accountUserId) {
        this.accountUserId = accountUserId;
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return MODIFY_ACCOUNT_USER;
    }
}
