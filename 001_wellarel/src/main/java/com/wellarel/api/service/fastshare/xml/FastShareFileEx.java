package com.wellarel.api.service.fastshare.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Represents a FastShare file as the server knows it.
 */
@Root(strict = false)
public class FastShareFileEx {
    /** The types of FastShare files */
    public enum Type {
        /** A project file */
        PROJECT,
        /** A file that belongs to a parent project file */
        SUB_PROJECT
    }

    /** The Globally Unique Identifier (GUID) of the FastShare file */
    @Attribute
    private String fileUID;
    /** The ID of the FastShare file on the server */
    @Attribute(required = false)
    private String shareId;
    /** The filename of the FastShare file */
    @Attribute(required = false)
    private String fileName;
    /** The type of the FastShare file */
    @Attribute(required = false)
    private Type type;
    /** The product the FastShare file belongs to */
    @Attribute(required = false)
    private String product;
    /** The feature the FastShare file belongs to */
    @Attribute(required = false)
    private String feature;
    /** The ID of the parent FastShare file, if any */
    @Attribute(required = false)
    private String parentFileId;
    /** The season, if any */
    @Attribute(required = false)
    private String season;
    /** The UID of the latest version */
    @Attribute(required = false)
    private String versionUid;

    /**
     * Returns the Globally Unique Identifier (GUID) of the FastShare file
     * @return The Globally Unique Identifier (GUID) of the FastShare file
     */
    public String getFileUID() {
        return fileUID;
    }

    /**
     * Returns the ID of the FastShare file on the server
     * @return The ID of the FastShare file on the server
     */
    public String getShareId() {
        return shareId;
    }

    /**
     * Returns the filename of the FastShare file
     * @return The filename of the FastShare file
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Returns the type of the FastShare file
     * @return The type of the FastShare file
     */
    public Type getType() {
        return type;
    }

    /**
     * Returns the product the FastShare file belongs to
     * @return The product the FastShare file belongs to
     */
    public String getProduct() {
        return product;
    }

    /**
     * Returns the feature the FastShare file belongs to
     * @return The feature the FastShare file belongs to
     */
    public String getFeature() {
        return feature;
    }

    /**
     * Returns the ID of the parent FastShare file
     * @return The ID of the parent FastShare file, or null
     */
    public String getParentFileId() {
        return parentFileId;
    }

    /**
     * Returns the season
     * @return The season, or null
     */
    public String getSeason() {
        return season;
    }

    /**
     * Returns the UID of the latest version
     * @return The UID of the latest version
     */
    public String getVersionUid() {
        return versionUid;
    }
}
