/*
 * Request for the list-user-productkeys action, built from a user's email and password, a product
 * name and two flags. With the public no-arg constructor the String values start null and both
 * booleans start false. The booleans are read through is-prefixed getters.
 */
package com.wellarel.api.license.activation.request;

public class ListUserProductKeysRequest extends AbstractActivationRequest {

    public static final String LIST_USER_PRODUCTKEYS = "list-user-productkeys";

    private String email;
    private String password;
    /**
     * Primitive boolean, so it can never be null; false is both the default and an explicit no.
     */
    private boolean checkTrialEligibility;
    private String product;
    private boolean clientValidated;

    public ListUserProductKeysRequest() {

    }

    /**
     * @param email                email of the user.
     * @param password             password of the user.
     * @param checkTrialEligibility If the user can have trial keys.
     * @param product              target product for the key.
     * @param clientValidated      whether the request is client validated.
     */
    public ListUserProductKeysRequest(String email, String password, String product, boolean checkTrialEligibility,
            boolean clientValidated) {
        this.email = email;
        this.password = password;
        this.product = product;
        this.checkTrialEligibility = checkTrialEligibility;
        this.clientValidated = clientValidated;
    }

    @RequestParameter
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @RequestParameter
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @RequestParameter
    public boolean isCheckTrialEligibility() {
        return checkTrialEligibility;
    }

    public void setCheckTrialEligibility(boolean checkTrialEligibility) {
        this.checkTrialEligibility = checkTrialEligibility;
    }

    @RequestParameter
    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    @RequestParameter
    public boolean isClientValidated() {
        return clientValidated;
    }

    public void setClientValidated(boolean clientValidated) {
        this.clientValidated = clientValidated;
    }

    @RequestParameter
    @Override
    public String getAction() {
        // Constant action name, independent of the flags and credentials.
        return LIST_USER_PRODUCTKEYS;
    }
}
