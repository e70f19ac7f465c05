/*
 * Holds a content publisher for reading from and writing to XML with the Simple framework. The id
 * and name are required attributes. The organization and imageUrl are optional attributes, and the
 * description is an optional child element. Values are set once, by the constructor or by the XML
 * reader, and are only read through the getters.
 */
package com.wellarel.api.content.contentProvider.xml;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A publisher of content (a contributor of the content store).
 */
@Root(strict = false)
public class ContentProvider implements Serializable {

    /**
     * This is the fixed version number for Java serialization of this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Required: reading XML that has no id attribute fails, and so does reading XML with no name
     * attribute.
     */
    @Attribute
    String id;

    @Attribute
    String name;

    @Attribute(required = false)
    String organization;

    @Attribute(required = false)
    String imageUrl;

    /**
     * Mapped as a child element, not an attribute like the other fields.
     */
    @Element(required = false)
    String description;

    public ContentProvider() {
    }

    public ContentProvider(String id, String name, String organization, String imageUrl, String description) {
        this.id = id;
        this.name = name;
        this.organization = organization;
        this.imageUrl = imageUrl;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrganization() {
        return organization;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

}
