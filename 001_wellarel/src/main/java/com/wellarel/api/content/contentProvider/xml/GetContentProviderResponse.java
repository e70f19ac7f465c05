/*
 * Simple XML response carrying either a list of content providers or an error message. The
 * constructors fill one field or the other, and both map to optional XML parts.
 */
package com.wellarel.api.content.contentProvider.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class GetContentProviderResponse {
    /**
     * Wraps the single provider in a new one-element list, so a single result serializes in the
     * same list form as a multi-provider result.
     */
    public GetContentProviderResponse(ContentProvider contentProvider) {
        this.contentProviders = new ArrayList<>();
        this.contentProviders.add(contentProvider);
    }

    /**
     * Marked not required, so the error-only and no-argument constructors, which leave this null,
     * can still be serialized and read back without the element.
     */
    @ElementList(required = false)
    List<ContentProvider> contentProviders;

    @Attribute(required = false)
    String errMessage;

    public GetContentProviderResponse() {
    }

    public GetContentProviderResponse(List<ContentProvider> contentProviders) {
        this.contentProviders = contentProviders;
    }

    /**
     * Sets only the message and leaves contentProviders null, so readers should check
     * getErrMessage before using the list.
     */
    public GetContentProviderResponse(String errMessage) {
        this.errMessage = errMessage;
    }

    public List<ContentProvider> getContentProviders() {
        return contentProviders;
    }

    public void setContentProviders(List<ContentProvider> contentProviders) {
        this.contentProviders = contentProviders;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }
}
