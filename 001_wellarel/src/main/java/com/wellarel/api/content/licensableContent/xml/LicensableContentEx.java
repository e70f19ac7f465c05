/*
 * Describes a content item that can be licensed, as XML attributes for the Simple framework. The
 * id, name and contentType are required, while summary and providerId are optional. The publisher
 * appears only as the providerId string, not as a nested object.
 */
package com.wellarel.api.content.licensableContent.xml;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Content that a user can license, with its publisher.
 */
@Root(strict = false)
public class LicensableContentEx implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * As a required attribute, a missing id makes reading fail. Because strict=false, unknown
     * attributes are skipped instead of causing an error.
     */
    @Attribute
    String id;

    @Attribute
    String name;

    @Attribute(required = false)
    String summary;

    @Attribute
    String contentType;

    /**
     * Optional, so an item read without a provider has a null providerId.
     */
    @Attribute(required = false)
    String providerId;

    public LicensableContentEx() {
    }

    public LicensableContentEx(String id, String name, String summary, String contentType, String providerId) {
        this.id = id;
        this.name = name;
        this.summary = summary;
        this.contentType = contentType;
        this.providerId = providerId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getContentType() {
        return contentType;
    }

    public String getProviderId() {
        return providerId;
    }

}
