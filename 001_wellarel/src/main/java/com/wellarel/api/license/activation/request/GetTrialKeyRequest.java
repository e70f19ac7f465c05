/*
 * Request for the get-trial-key action, carrying a contact email, first and last names, an account
 * name, an organization name and a sport. Unlike most of the sibling requests, its no-arg
 * constructor is public, so an instance can start empty and be filled one field at a time through
 * the setters.
 */
package com.wellarel.api.license.activation.request;

public class GetTrialKeyRequest extends AbstractActivationRequest {
    public static final String GET_TRIAL_KEY = "get-trial-key";
    private String email;
    private String firstName;
    private String lastName;
    private String accountName;
    private String organizationName;
    private String sport;

    public GetTrialKeyRequest() {}

    /**
     * Arguments map one to one onto the fields in their declared order. No value is checked, so
     * null or blank strings pass through unchanged. All six are Strings, so a swapped pair still
     * compiles.
     */
    public GetTrialKeyRequest(String email, String firstName, String lastName, String accountName,
            String organizationName, String sport) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.accountName = accountName;
        this.organizationName = organizationName;
        this.sport = sport;
    }

    @RequestParameter
    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @RequestParameter
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @RequestParameter
    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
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
    public String getSport() {
        return this.sport;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    @RequestParameter
    @Override
    public String getAction() {
        // Every instance reports get-trial-key, whatever its fields hold.
        return GET_TRIAL_KEY;
    }
}
