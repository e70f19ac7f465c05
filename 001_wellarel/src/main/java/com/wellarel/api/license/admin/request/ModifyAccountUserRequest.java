/*
 * Carries the inputs of an admin "modify-account-user" request: the account user id, an active
 * flag, start and end dates, and a list of role ids. Getters marked as request parameters expose
 * these with the fixed action name. The dates and roles are flagged optional, and the role list
 * goes under the name "roleId". The indexed role accessors work on the same list that getRoleIds
 * returns.
 */
package com.wellarel.api.license.admin.request;

import com.wellarel.api.webapi.RequestObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ModifyAccountUserRequest extends AbstractAdminRequest {

    public static final String MODIFY_ACCOUNT_USER = "modify-account-user";
    private Date endDate;
    private boolean isActive;
    private Date startDate;
    private String accountUserId;
    /**
     * Starts as an empty list, so a request built without roles holds no role ids rather than
     * null.
     */
    private List<Integer> roleIds = new ArrayList<Integer>();

    protected ModifyAccountUserRequest() {
    }

    public ModifyAccountUserRequest(String accountUserId, Date startDate, Date endDate, boolean isActive) {
        this.accountUserId = accountUserId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.isActive = isActive;
    }

    public ModifyAccountUserRequest(String accountUserId, Date startDate, Date endDate, boolean isActive, List<Integer> roleIds) {
        this(accountUserId, startDate, endDate, isActive);
        // A null list is ignored and the empty default is kept. A non-null list is stored as
        // given, not copied, so later changes through setRoleId also change the caller's list.
        if (roleIds != null) {
            this.roleIds = roleIds;
        }
    }

    @RequestObject.RequestParameter(optional = true)
    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    @RequestObject.RequestParameter()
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

    @RequestObject.RequestParameter()
    public String getAccountUserId() {
        return accountUserId;
    }

    public void setAccountUserId(String accountUserId) {
        this.accountUserId = accountUserId;
    }

    @RequestObject.RequestParameter(name = "roleId", optional = true)
    public List<Integer> getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(List<Integer> roleIds) {
        this.roleIds = roleIds;
    }

    public Integer getRoleId(int i) {
        return roleIds.get(i);
    }

    public void setRoleId(int i, Integer val) {
        // Pads with zeros until index i exists, then overwrites that slot; for example, on an
        // empty list setRoleId(2, 7) yields [0, 0, 7].
        while (roleIds.size() <= i)
            roleIds.add(0);
        roleIds.set(i, val);
    }

    @RequestObject.RequestParameter
    @Override
    public String getAction() {
        return MODIFY_ACCOUNT_USER;
    }
}
