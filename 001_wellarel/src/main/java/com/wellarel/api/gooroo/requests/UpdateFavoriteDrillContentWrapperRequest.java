/*
 * Request for the action update-favorite-drill, extending GoorooBaseContentWrapperRequest with a
 * drill id and a favorited flag. It overrides getUserId and setUserId to use its own field, so the
 * base class's user id handling is bypassed. The action string is also exposed as a public
 * constant.
 */
package com.wellarel.api.gooroo.requests;

import com.wellarel.api.webapi.RequestObject;

public class UpdateFavoriteDrillContentWrapperRequest extends GoorooBaseContentWrapperRequest {
    public static final String UPDATE_FAVORITE_DRILL = "update-favorite-drill";

    /**
     * Shadows whatever user id the base class keeps; the overridden getter and setter read and
     * write only this field.
     */
    private String userId;
    private String drillId;
    /**
     * Primitive boolean, so it reads false until set.
     */
    private boolean favorited;

    /**
     * Calls the base no-argument constructor implicitly, leaving userId and drillId null.
     */
    public UpdateFavoriteDrillContentWrapperRequest() {
    }

    public UpdateFavoriteDrillContentWrapperRequest(String userId, String drillId, boolean favorited) {
        this.userId = userId;
        this.drillId = drillId;
        this.favorited = favorited;
    }

    @RequestObject.RequestParameter
    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @RequestObject.RequestParameter
    public String getDrillId() {
        return drillId;
    }

    public void setDrillId(String drillId) {
        this.drillId = drillId;
    }

    @RequestObject.RequestParameter
    public boolean isFavorited() {
        return favorited;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    @RequestObject.RequestParameter
    @Override
    public String getAction() {
        // Returns the public constant, so callers can compare against UPDATE_FAVORITE_DRILL
        // instead of repeating the literal.
        return UPDATE_FAVORITE_DRILL;
    }
}
