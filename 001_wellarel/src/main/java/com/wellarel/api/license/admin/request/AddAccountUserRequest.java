/*
 * Carries the data for an admin request that adds a user to an account under the
 * "add-account-user" action. The public constructor sets only the account id and user id, the two
 * parameters without an optional flag. The start and end dates are marked optional and stay null
 * until their setters are called.
 */
package com.wellarel.api.license.admin.request;

import java.util.Date;

/**
 * Add Account User request object
 *
 */
public class AddAccountUserRequest extends AbstractAdminRequest {

    public static final String ADD_ACCOUNT_USER = "add-account-user";

    /**
     * Primitive int, so an instance built with the protected no-arg constructor reports account id
     * 0 rather than null.
     */
    private int accountId;
    private String userId;
    private Date startDate;
    private Date endDate;

    /**
     * Default Constructor
     */
    protected AddAccountUserRequest() {
    }

    /**
     * Constructor
     *
     * @param accountId
     * @param userId
     */
    public AddAccountUserRequest(int accountId, String userId) {
        this.accountId = accountId;
        this.userId = userId;
    }

    @RequestParameter
    public int getAccountId() {
        return accountId;
    }

    /**
     * @param accountId
     */
    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    /**
     * The two-argument constructor never sets this, so it stays null unless setEndDate is called.
     */
    @RequestParameter(optional = true)
    public Date getEndDate() {
        return endDate;
    }

    /**
     * @param endDate
     */
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    @RequestParameter(optional = true)
    public Date getStartDate() {
        return startDate;
    }

    /**
     * @param startDate
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    @RequestParameter
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return ADD_ACCOUNT_USER;
    }
}
