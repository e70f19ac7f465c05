/*
 * Carries the single input of an admin "remove-account-user" request, the account user id. It is
 * exposed with the fixed action name through getters marked as request parameters.
 */
package com.wellarel.api.license.admin.request;

import com.wellarel.api.webapi.RequestObject;

public class RemoveAccountUserRequest extends AbstractAdminRequest {

    public static final String REMOVE_ACCOUNT_USER = "remove-account-user";
    private String accountUserId;

    /**
     * Leaves the id null until setAccountUserId is called.
     */
    protected RemoveAccountUserRequest() {
    }

    public RemoveAccountUserRequest(String accountUserId) {
        this.accountUserId = accountUserId;
    }

    @RequestObject.RequestParameter()
    public String getAccountUserId() {
        return accountUserId;
    }

    public void setAccountUserId(String accountUserId) {
        this.accountUserId = accountUserId;
    }

    @RequestObject.RequestParameter
    @Override
    public String getAction() {
        return REMOVE_ACCOUNT_USER;
    }
}
