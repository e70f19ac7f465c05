/*
 * Describes an admin call that lists one account's properties: the account id and the fixed action
 * string are exposed as request parameters through the annotated getters.
 */
package com.wellarel.api.license.admin.request;

import com.wellarel.api.webapi.RequestObject;

public class ListAccountPropertyRequest extends AbstractAdminRequest {
    public static final String LIST_ACCOUNT_PROPERTY = "list-account-property";

    private int accountId;

    /**
     * Leaves accountId at 0 until setAccountId is called.
     */
    protected ListAccountPropertyRequest() {
    }

    public ListAccountPropertyRequest(int accountId) {
        this.accountId = accountId;
    }

    @RequestObject.RequestParameter
    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return LIST_ACCOUNT_PROPERTY;
    }
}
