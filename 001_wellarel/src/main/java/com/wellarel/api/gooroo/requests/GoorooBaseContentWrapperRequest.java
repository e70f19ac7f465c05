/*
 * Common base for the content-wrapper requests: it holds the user id, an optional parent context
 * id and an internal flag, each exposed as a request parameter. Subclasses add their own ids and
 * override getAction to name the operation; the base falls back to a placeholder action.
 */
package com.wellarel.api.gooroo.requests;

import com.wellarel.api.content.AbstractContentRequest;
import com.wellarel.api.webapi.RequestObject;

public class GoorooBaseContentWrapperRequest extends AbstractContentRequest {

    /**
     * Returned only when the base class itself is used, since every subclass shown overrides
     * getAction.
     */
    public static final String NO_ACTION = "no-action";

    String userId;

    String parentContextId;

    /**
     * Boxed Boolean, so setInternal(null) can store null; getInternal turns that back into false.
     */
    Boolean internal = false;

    public GoorooBaseContentWrapperRequest() {
    }

    /**
     * Sets internal to false explicitly, matching the field default.
     */
    public GoorooBaseContentWrapperRequest(String userId, String parentContextId) {
        this.userId = userId;
        this.parentContextId = parentContextId;
        this.internal = false;
    }

    public GoorooBaseContentWrapperRequest(String userId, String parentContextId, Boolean internal) {
        this.userId = userId;
        this.parentContextId = parentContextId;
        this.internal = internal;
    }

    @RequestObject.RequestParameter
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @RequestObject.RequestParameter
    public String getParentContextId() {
        return parentContextId;
    }

    public void setParentContextId(String parentContextId) {
        this.parentContextId = parentContextId;
    }

    /**
     * Never returns null: a stored null reads as false, while TRUE and FALSE pass through
     * unchanged.
     */
    @RequestObject.RequestParameter
    public Boolean getInternal() {
        return internal != null ? internal : false;
    }

    public void setInternal(Boolean internal) {
        this.internal = internal;
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return NO_ACTION;
    }
}
