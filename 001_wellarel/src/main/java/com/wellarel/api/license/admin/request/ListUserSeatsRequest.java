package com.wellarel.api.license.admin.request;

import com.wellarel.commons.dictionary.Product;
import com.wellarel.commons.dictionary.Sport;

/**
 * Implements the 'List User Seats' request for The Admin API
 *
 */
public class ListUserSeatsRequest extends AbstractAdminRequest {

    public static final String LIST_USER_SEATS = "list-user-seats";

    private String userId;
    private Sport sportFilter;
    private Product productFilter;
    private boolean includeExpired = true;
    private Boolean noUserDetails;

    /**
     * Default Constructor
     */
    protected ListUserSeatsRequest() {
    }

    /**
     * @param userId the UserId in the request
     */
    public ListUserSeatsRequest(String userId) {
        this(userId, null, null, false, null);
    }

    public ListUserSeatsRequest(String userId, Boolean noUserDetails) {
        this(userId, null, null, false, noUserDetails);
    }

    /**
     * @param userId the UserId in the request
     * @param sportFilter optional
     * @param includeExpired optional
     */
    public ListUserSeatsRequest(String userId, Sport sportFilter, boolean includeExpired) {
        this(userId, sportFilter, null, includeExpired);
    }

    /**
     * @param userId the UserId in the request
     * @param productFilter optional
     * @param includeExpired optional
     */
    public ListUserSeatsRequest(String userId, Product productFilter, boolean includeExpired) {
        this(userId, null, productFilter, includeExpired);
    }

    /**
     * Ctor
     *
     * @param userId the UserId in the request
     * @param includeExpired optional
     * @param sportFilter optional
     * @param productFilter optional
     */
    public ListUserSeatsRequest(String userId, Sport sportFilter, Product productFilter, boolean includeExpired) {
        this(userId, sportFilter, productFilter, includeExpired, null);
    }

    public ListUserSeatsRequest(String userId, Sport sportFilter, Product productFilter, boolean includeExpired, Boolean noUserDetails) {
        this.userId = userId;
        this.noUserDetails = noUserDetails;
        this.sportFilter = sportFilter;
        this.productFilter = productFilter;
        this.includeExpired = includeExpired;
    }

    /**
     * @return the userId
     */
    @RequestParameter
    public String getUserId() {
        return this.userId;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @return the sport filter
     */
    @RequestParameter
    public Sport getSportFilter() {
        return this.sportFilter;
    }

    /**
     * @param sportFilter the sport filter to set
     */
    public void setSportFilter(Sport sportFilter) {
        this.sportFilter = sportFilter;
    }

    /**
     * @return the product filter
     */
    @RequestParameter
    public Product getProductFilter() {
        return this.productFilter;
    }

    /**
     * @param productFilter
     */
    public void setProductFilter(Product productFilter) {
        this.productFilter = productFilter;
    }

    /**
     * @return true if the includeExpired flag is set and false otherwise
     */
    @RequestParameter
    public boolean getIncludeExpired() {
        return includeExpired;
    }

    /**
     * @param includeExpired
     */
    public void setIncludeExpired(boolean includeExpired) {
        this.includeExpired = includeExpired;
    }

    @RequestParameter(optional = true)
    public Boolean getNoUserDetails() {
        return noUserDetails;
    }

    public void setNoUserDetails(Boolean noUserDetails) {
        this.noUserDetails = noUserDetails;
    }

    @Override
    @RequestParameter
    public String getAction() {
        return LIST_USER_SEATS;
    }

}
