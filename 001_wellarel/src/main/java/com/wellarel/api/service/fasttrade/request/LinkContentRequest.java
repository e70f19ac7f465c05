/*
 * Holds the four strings for the link-content action: provider id, content id, email and key. Each
 * has an annotated getter and a plain setter, and the action name is fixed. A request built with
 * the no-arg constructor reports null for every field until it is set.
 */
package com.wellarel.api.service.fasttrade.request;

import com.wellarel.api.license.client.request.AbstractClientRequest;
import com.wellarel.api.webapi.RequestObject;

public class LinkContentRequest extends AbstractClientRequest {
    private String providerId;

    private String contentId;

    private String email;

    private String key;

    public LinkContentRequest() {

    }

    /**
     * Stores the arguments as given, in providerId, contentId, email, key order; because all four
     * are strings, swapping two of them still compiles.
     */
    public LinkContentRequest(String providerId, String contentId, String email, String key) {
        this.providerId = providerId;
        this.contentId = contentId;
        this.email = email;
        this.key = key;
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return "link-content";
    }

    @RequestObject.RequestParameter
    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) { this.providerId = providerId; }

    @RequestObject.RequestParameter
    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) { this.contentId = contentId; }

    @RequestObject.RequestParameter
    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }

    @RequestObject.RequestParameter
    public String getKey() { return key; }

    public void setKey(String key) { this.key = key; }
}
