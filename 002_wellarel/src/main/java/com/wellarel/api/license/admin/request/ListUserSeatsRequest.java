/*
 * Describes an admin call that lists a user's seats, optionally narrowed by sport or product, with
 * an includeExpired switch and an optional noUserDetails flag. Every public constructor funnels
 * into the five-argument one, filling omitted values with null or false.
 */
package com.wellarel.api.license.admin.request;

import com.wellarel.api.webapi.RequestObject;
import com.wellarel.commons.dictionary.Product;
import com.wellarel.commons.dictionary.Sport;

public class ListUserSeatsRequest extends AbstractAdminRequest {
    public static final String LIST_USER_SEATS = "list-user-seats";

    private String userId;
    private Sport sportFilter;
    private Product productFilter;
    /**
     * The true default survives only the no-argument constructor; the constructors that omit
     * includeExpired pass false.
     */
    private boolean includeExpired = true;
    private Boolean noUserDetails;

    /**
     * Keeps includeExpired at true and every other field null.
     */
    protected ListUserSeatsRequest() {
    }

    public ListUserSeatsRequest(String userId) {
        // Here includeExpired becomes false, not the field's default of true.
        this(userId, null, null, false, null);
    }

    public ListUserSeatsRequest(String userId, Boolean noUserDetails) {
        this(userId, null, null, false, noUserDetails);
    }

    /**
     * This overload and the Product one differ only in the second parameter's type, so a bare null
     * literal there does not compile without a cast.
     */
    public ListUserSeatsRequest(String userId, Sport sportFilter, boolean includeExpired) {
        this(userId, sportFilter, null, includeExpired);
    }

    public ListUserSeatsRequest(String userId, Product productFilter, boolean includeExpired) {
        this(userId, null, productFilter, includeExpired);
    }

    /**
     * Both filters can be given together, and either may be null.
     */
    public ListUserSeatsRequest(String userId, Sport sportFilter, Product productFilter, boolean includeExpired) {
        this(userId, sportFilter, productFilter, includeExpired, null);
    }

    public ListUserSeatsRequest(String userId, Sport sportFilter, Product productFilter, boolean includeExpired, Boolean noUserDetails) {
        this.userId = userId;
        this.sportFilter = sportFilter;
        this.productFilter = productFilter;
        this.includeExpired = includeExpired;
        this.noUserDetails = noUserDetails;
    }

    @RequestObject.RequestParameter
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @RequestObject.RequestParameter
    public Sport getSportFilter() {
        return sportFilter;
    }

    public void setSportFilter(Sport sportFilter) {
        this.sportFilter = sportFilter;
    }

    @RequestObject.RequestParameter
    public Product getProductFilter() {
        return productFilter;
    }

    public void setProductFilter(Product productFilter) {
        this.productFilter = productFilter;
    }

    /**
     * Primitive, so unlike the boxed noUserDetails it has no unset state.
     */
    @RequestObject.RequestParameter
    public boolean getIncludeExpired() {
        return includeExpired;
    }

    public void setIncludeExpired(boolean includeExpired) {
        this.includeExpired = includeExpired;
    }

    @RequestObject.RequestParameter(optional = true)
    public Boolean getNoUserDetails() {
        return noUserDetails;
    }

    public void setNoUserDetails(Boolean noUserDetails) {
        this.noUserDetails = noUserDetails;
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return LIST_USER_SEATS;
    }
}
