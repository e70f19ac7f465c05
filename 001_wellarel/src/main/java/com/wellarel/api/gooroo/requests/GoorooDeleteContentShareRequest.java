/*
 * Request for the gooroo-delete-shared-content action, naming the acting user and the numeric id
 * of the content share to remove, both exposed as request parameters through their getters.
 */
package com.wellarel.api.gooroo.requests;

import com.wellarel.api.content.AbstractContentRequest;
import com.wellarel.api.webapi.RequestObject;

public class GoorooDeleteContentShareRequest extends AbstractContentRequest {

    private String userId;

    /**
     * Primitive int, so it reads 0 until a value is set.
     */
    private int contentShareId;

    public GoorooDeleteContentShareRequest() {
    }

    public GoorooDeleteContentShareRequest(String userId, int contentShareId) {
        this.userId = userId;
        this.contentShareId = contentShareId;
    }

    @RequestObject.RequestParameter
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @RequestObject.RequestParameter
    public int getContentShareId() {
        return contentShareId;
    }

    public void setContentShareId(int contentShareId) {
        this.contentShareId = contentShareId;
    }

    /**
     * The action name does not echo the class name and is written inline, so it must be kept in
     * step with the receiving side by hand.
     */
    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return "gooroo-delete-shared-content";
    }
}
