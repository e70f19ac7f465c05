/*
 * Extends a practice with where it sits in a curriculum: a base name, a position index and an
 * optional note, all written as XML attributes. The constructor passes every practice argument up
 * unchanged, so the wrapper type and Drill content source are set exactly as for a plain practice,
 * and then stores the three extra values.
 */
package com.wellarel.api.gooroo.xml;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class ContentWrapperPracticeInCurriculum extends ContentWrapperPractice implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * baseName and index are required attributes, so XML lacking either fails to deserialize; note
	 * may be absent and then stays null.
	 */
	@Attribute
	String baseName;
	
	@Attribute
	int index;
	
	@Attribute(required=false)
	String note;
	
	/**
	 * Used by the XML deserializer, which then sets the fields from the attributes and elements.
	 */
	public ContentWrapperPracticeInCurriculum() { }
	
    public ContentWrapperPracticeInCurriculum(
    	String id, 
    	String name, 
    	String summary, 
    	String description, 
    	String imageUrl, 
    	String videoUrl, 
    	int itemCount, 
    	String publisherId,
        Date modifed_at, 
        Date created_at, 
        List<String> sports,
        List<String> contentTags,
        String contentSourceId,
		Collection<UserContentWrapper> drills, 
	    Collection<PracticeMessage> messages,
		int duration,
		int drillCount,
		Collection<DrillCollection> drillCollections,
        String baseName,
        int index,
        String note) {
        
		super(
			id, 
			name, 
			summary, 
			description, 
			imageUrl, 
			videoUrl, 
			itemCount, 
	        publisherId, 
			modifed_at, 
			created_at, 
	        sports,
	        contentTags,
	        contentSourceId,
	        drills,
	        messages,
		    duration,
		    drillCount,
		    drillCollections
		);
	   
        this.baseName = baseName;
        this.index = index;
        this.note = note;
   
    }

    public String getBaseName() {
        return baseName;
    }
    
    public void setBaseName(String baseName) {
        this.baseName = baseName;
    }
    
    public int getIndex() {
        return index;
    }
    
    public void setIndex(int index) {
        this.index = index;
    }
    
    public String getNote() {
        return note;
    }
    
    public void setNote(String note) {
        this.note = note;
    }
    
	
}
