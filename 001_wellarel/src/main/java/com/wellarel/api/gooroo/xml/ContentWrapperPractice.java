/*
 * Models a practice as a content wrapper that Simple XML can read and write. It adds the drills it
 * holds, messages shown with it, a duration, a drill count and named groups of drills. The full
 * constructor fills the shared wrapper fields through the superclass, with the wrapper type fixed
 * to Item and a Drill content source built from contentSourceId, then stores the practice values
 * as given. The no-argument constructor leaves the collections empty for the deserializer to fill.
 */
package com.wellarel.api.gooroo.xml;

import com.wellarel.api.content.ContentDefines;
import com.wellarel.api.content.contentWrapper.xml.ContentSource;
import com.wellarel.api.content.contentWrapper.xml.ContentWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict=false lets unknown elements and attributes in incoming XML be skipped instead of failing
 * the read.
 */
@Root(strict=false)
public class ContentWrapperPractice extends ContentWrapper implements Serializable {
	
	private static final long serialVersionUID = 1L;

	@ElementList
	private Collection<UserContentWrapper> drills = new ArrayList<UserContentWrapper>();
		
	@ElementList
	private Collection<PracticeMessage> messages = new ArrayList<PracticeMessage>();
	
	/**
	 * Required attribute, so XML without a duration fails to deserialize; it is not worked out
	 * from the drills.
	 */
	@Attribute 
	private int duration;
	
	/**
	 * Stored as given and never recomputed from drills, so it can differ from drills.size().
	 */
	@Attribute
	private int drillCount;
	
	@ElementList
	private Collection<DrillCollection> drillCollections = new ArrayList<DrillCollection>();
	
	public ContentWrapperPractice() { }
	
	public ContentWrapperPractice(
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
		Collection<DrillCollection> drillCollections) {
		
		super(
			id, name, summary, 
			description, imageUrl, videoUrl, 
			itemCount, publisherId, 
			modifed_at, created_at, 
			ContentDefines.ContentWrapperType.Item, sports, 
			contentSourceAsList(new ContentSource(ContentDefines.ContentType.Drill,contentSourceId)),
			contentTags);
		
		// The collections are kept by reference, so later changes to the caller's collections show
		// up here.
		this.drills = drills;
		this.messages = messages;
		this.duration = duration;
		this.drillCount = drillCount;
		this.drillCollections = drillCollections;
    }
	

	public Collection<UserContentWrapper> getDrills() {
        return drills;
    }
    
    public void setDrills(Collection<UserContentWrapper> drills) {
        this.drills = drills;
    }
    
    public Collection<PracticeMessage> getMessages() {
        return messages;
    }

    /**
     * Returns null when messages is null or index is at or past the end; with three messages,
     * index 2 is the last one found and index 3 gives null. The lookup casts to ArrayList, so the
     * stored collection must be one.
     */
    public PracticeMessage getMessage(int index) {
        
    	PracticeMessage practiceMessage = null;
    	
    	if (messages != null && index<=messages.size()-1 ) {
    		practiceMessage = ((ArrayList<PracticeMessage>) messages).get(index);
    	} 
    	
        return practiceMessage;
    }
    
	public void setMessages(Collection<PracticeMessage> messages) {
	    this.messages = messages;
	}

	public int getDuration() {
        return duration;
    }
    
    public void setDuration(int duration) {
        this.duration = duration;
    }
    
    public int getDrillCount() {
        return drillCount;
    }
    
    public void setDrillCount(int drillCount) {
        this.drillCount = drillCount;
    }
    
    public Collection<DrillCollection> getDrillCollections() {
        return drillCollections;
    }
    
    public void setDrillCollections(Collection<DrillCollection> drillCollections) {
        this.drillCollections = drillCollections;
    }

}
