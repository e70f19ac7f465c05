/*
 * Models one component of a presentation or drill as an XML element via Simple: title, text,
 * video, thumbnail, image and diagram links with a diagram size. Only id and index are required
 * attributes; every other field may be missing from the XML. The constructor sets all fields
 * except the diagram size, so width and height stay 0 until set or read from XML.
 */
package com.wellarel.api.gooroo.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class DrillComponent implements Serializable {

    private static final long serialVersionUID = 1L;

    @Attribute
    private int id;

    @Attribute
    private int index;

    @Attribute(required=false)
    private String title;

    @Attribute(required=false)
    private String text;

    @Attribute(required=false)
    private String videoUrl;

    /**
     * Filled from the constructor's thumbnailUrl argument, so the names differ between constructor
     * and field.
     */
    @Attribute(required=false)
    private String videoThumbnailURL;
    
    @Attribute(required=false)
    private String imageUrl;

    /**
     * Written as a child element list of strings rather than an attribute; optional, so XML
     * without it keeps this empty list.
     */
    @ElementList(required=false)
    private Collection<String> diagramURLs = new ArrayList<String>();
    
    /**
     * A primitive int that is optional in XML: when absent it stays 0, which cannot be told apart
     * from an explicit width of 0.
     */
    @Attribute(required=false)
    private int diagramWidth;
    
    /**
     * Same rule as diagramWidth: absent means 0.
     */
    @Attribute(required=false)
    private int diagramHeight;
    
    public DrillComponent() { }

    public DrillComponent(
        int id,
        int index,
        String title,
        String text,
        String videoUrl,
        String thumbnailUrl,
        String imageUrl,
        Collection<String> diagramURLs) {
        
        this.id = id;
        this.index = index;
        this.title = title;
        this.text= text;
        this.videoUrl = videoUrl;
        this.videoThumbnailURL = thumbnailUrl;
        this.imageUrl = imageUrl;
        // The list is kept by reference; a null argument replaces the empty default with null.
        this.diagramURLs = diagramURLs;
    }

    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }
    
    public int getIndex() {
        return index;
    }
    
    public void setIndex(int index) {
        this.index = index;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getText() {
        return text;
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
    public String getVideoUrl() {
        return videoUrl;
    }
    
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
        
    public String getVideoThumbnailURL() {
        return videoThumbnailURL;
    }
    
    public void setVideoThumbnailURL(String videoThumbnailURL) {
        this.videoThumbnailURL = videoThumbnailURL;
    }
    
    public Collection<String> getDiagramURLs() {
        return diagramURLs;
    }
    
    public void setDiagramURLs(Collection<String> diagramURLs) {
        this.diagramURLs = diagramURLs;
    }
    
    public String getImageUrl() {
		return imageUrl;
	}
    
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getDiagramWidth() {
		return diagramWidth;
	}

	public void setDiagramWidth(int diagramWidth) {
		this.diagramWidth = diagramWidth;
	}

	public int getDiagramHeight() {
		return diagramHeight;
	}

	public void setDiagramHeight(int diagramHeight) {
		this.diagramHeight = diagramHeight;
	}
}
