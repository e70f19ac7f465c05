/*
 * Requests content providers whose data matches a text string. The text and the action come from
 * annotated getters.
 */
package com.wellarel.api.content.contentProvider.request;

import com.wellarel.api.content.AbstractContentRequest;
import com.wellarel.api.webapi.RequestObject;

public class GetContentProvidersMatchingTextRequest extends AbstractContentRequest {
    /**
     * Unlike the hyphenated action names elsewhere in this package, this action string uses
     * underscores, so any code that compares actions must use this exact form.
     */
    public static final String GET_CONTENT_PROVIDERS_MATCHING_TEXT = "get_content_providers_matching_text";
    private String textToMatch;

    public GetContentProvidersMatchingTextRequest() {
    }

    public GetContentProvidersMatchingTextRequest(String textToMatch) {
        this.textToMatch = textToMatch;
    }

    @RequestObject.RequestParameter
    public String getTextToMatch() {
        return textToMatch;
    }

    public void setTextToMatch(String textToMatch) {
        this.textToMatch = textToMatch;
    }

    @Override
    @RequestObject.RequestParameter
    public String getAction() {
        return GET_CONTENT_PROVIDERS_MATCHING_TEXT;
    }
}
