/*
 * Carries an app store receipt and two flags, sandbox and renewal, on top of the shared
 * transaction fields, and pins the action to a fixed string. Each value is exposed through a
 * getter marked as a request parameter. Both flags are marked optional and start as false until a
 * setter changes them.
 */
package com.wellarel.api.transaction.client.request;

import com.wellarel.api.webapi.RequestObject;

public class CreateAppStoreTransactionRequest extends CreateTransactionRequest {

    private String appstore_receipt_data;
    private boolean sandboxTest = false;
    private boolean isRenewable = false;

    @RequestObject.RequestParameter
    public String getAppstore_receipt_data() {
        return appstore_receipt_data;
    }

    public void setAppstore_receipt_data(String appstore_receipt_data) {
        this.appstore_receipt_data = appstore_receipt_data;
    }

    /**
     * Marked optional; the value stays false unless setSandboxTest is called.
     */
    @RequestObject.RequestParameter(optional = true)
    public boolean isSandboxTest() {
        return sandboxTest;
    }

    public void setSandboxTest(boolean sandboxTest) {
        this.sandboxTest = sandboxTest;
    }

    @RequestObject.RequestParameter(optional = true)
    public boolean isRenewable() {
        return isRenewable;
    }

    public void setRenewable(boolean renewable) {
        isRenewable = renewable;
    }

    /**
     * Always returns the same literal and reads no instance state.
     */
    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return "create-appstore-transaction";
    }

}
