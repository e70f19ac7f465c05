/*
 * Holds a frame's descriptive values and maps each field to an XML attribute through Simple XML's
 * @Root and @Attribute annotations, so one instance becomes a single element with no children. The
 * public constructor sets every value and the getters only read them back.
 */
package com.wellarel.api.drawframe.xml;

import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * FrameMetadata is the meta-info for a frame.
 */
@Root
public class FrameMetadata {
    @Attribute
    private String frameId;
    @Attribute
    private String accountId;
    /**
     * Title, description and editor are optional attributes, so on reading they stay null when
     * absent from the element.
     */
    @Attribute(required = false)
    private String title;
    @Attribute(required = false)
    private String description;
    @Attribute
    private float ratio;
    @Attribute
    private Date lastEdit;
    @Attribute(required = false)
    private String editedBy;

    /**
     * No-argument constructor for the XML reader, which builds the object by reflection and then
     * fills the annotated fields.
     */
    private FrameMetadata() {

    }

    public FrameMetadata(String pFrameId, String pAccountId, String pTitle, String pDescription, float pRatio,
                         Date pLastEdit, String pEditedBy) {
        this.frameId = pFrameId;
        this.accountId = pAccountId;
        this.title = pTitle;
        this.description = pDescription;
        this.ratio = pRatio;
        this.lastEdit = pLastEdit;
        this.editedBy = pEditedBy;
    }

    public String getDescription() {
        return description;
    }

    public String getFrameId() {
        return frameId;
    }

    public float getRatio() {
        return ratio;
    }

    public String getTitle() {
        return title;
    }

    public String getAccountId() {
        return accountId;
    }

    public Date getLastEdit() {
        return lastEdit;
    }

    public String getEditedBy() {
        return editedBy;
    }
}
