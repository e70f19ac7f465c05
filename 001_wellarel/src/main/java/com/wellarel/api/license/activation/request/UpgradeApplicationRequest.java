/*
 * Request for the upgrade-application action, holding user id, account, organization, product,
 * sport, feature level, expiration date and activation id strings. Three constructors fill
 * different subsets: all eight values; only the activation id, feature level and expiration date;
 * or everything except the activation id. Fields a constructor does not set stay null. The public
 * no-arg constructor plus the setters allows any other combination.
 */
package com.wellarel.api.license.activation.request;

public class UpgradeApplicationRequest extends AbstractActivationRequest {
    public static final String UPGRADE_APPLICATION = "upgrade-application";

    private String userId;
    private String accountName;
    private String organizationName;
    private String product;
    private String sport;
    private String featureLevel;
    /**
     * Kept as a String and stored without parsing or any format check.
     */
    private String expirationDate;
    private String activationId;

    public UpgradeApplicationRequest() {

    }

    /**
     * All eight arguments are Strings, so swapping neighbours such as featureLevel and
     * expirationDate compiles silently. Keep the argument order exactly as declared.
     */
    public UpgradeApplicationRequest(String userId, String accountName, String organizationName, String product,
                                     String sport, String featureLevel, String expirationDate, String activationId) {
        this.userId = userId;
        this.accountName = accountName;
        this.organizationName = organizationName;
        this.product = product;
        this.sport = sport;
        this.featureLevel = featureLevel;
        this.expirationDate = expirationDate;
        this.activationId = activationId;
    }

    /**
     * Leaves user id, account, organization, product and sport null. Note that activationId comes
     * first here but last in the eight-argument form.
     */
    public UpgradeApplicationRequest(String activationId, String featureLevel, String expirationDate) {
        this.activationId = activationId;
        this.featureLevel = featureLevel;
        this.expirationDate = expirationDate;
    }

    /**
     * Same as the eight-argument constructor with activationId left null. The argument counts
     * differ, so the compiler never confuses the two.
     */
    public UpgradeApplicationRequest(String userId, String accountName, String organizationName, String product,
                                     String sport, String featureLevel, String expirationDate) {
        this.userId = userId;
        this.accountName = accountName;
        this.organizationName = organizationName;
        this.product = product;
        this.sport = sport;
        this.featureLevel = featureLevel;
        this.expirationDate = expirationDate;
    }

    @RequestParameter
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @RequestParameter
    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    @RequestParameter
    public String getSport() {
        return this.sport;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    @RequestParameter
    public String getFeatureLevel() {
        return featureLevel;
    }

    public void setFeatureLevel(String featureLevel) {
        this.featureLevel = featureLevel;
    }

    @RequestParameter
    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    @RequestParameter
    public String getActivationId() {
        return activationId;
    }

    public void setActivationId(String activationId) {
        this.activationId = activationId;
    }

    @RequestParameter
    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    @RequestParameter
    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    @RequestParameter
    @Override
    public String getAction() {
        // Fixed action name, unaffected by which constructor built the instance.
        return UPGRADE_APPLICATION;
    }
}
