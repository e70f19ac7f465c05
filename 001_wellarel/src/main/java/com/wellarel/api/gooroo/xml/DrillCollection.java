/*
 * Models a named group of drills inside a practice, with its duration, drill count, position and
 * optional tags, read and written as XML by Simple. Two constructors serve different cases: the
 * full one takes every scalar and leaves tags as the empty default, while the shorter one takes
 * tags and fixes the collection as a default one at index 0 with practiceId 0 and duration left at
 * 0.
 */
package com.wellarel.api.gooroo.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class DrillCollection implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	@Attribute
	int id;
	
	@Attribute
	String name;
	
	@Attribute
	int duration;
	
	/**
	 * Stored as given; nothing here ties it to the size of drills.
	 */
	@Attribute
	int numDrills;
	
	@Attribute(required=false)
	String description;
	
    @Attribute
    int practiceId;
    
	@Attribute
	int index;
	
	/**
	 * Optional in XML; when the attribute is absent the initializer's false is kept.
	 */
	@Attribute(required=false)
	boolean isDefault = false;
	
	@ElementList
	Collection<UserContentWrapper> drills = new ArrayList<UserContentWrapper>();
	
	/**
	 * Optional; XML without tags leaves this empty list in place.
	 */
	@ElementList(required=false)
	Collection<GoorooTag> tags = new ArrayList<GoorooTag>();
	
	public DrillCollection() {}
	
	public DrillCollection(
		int id,
		String name,
		int duration,
		int numDrills,
		String description,
		int practiceId,
		int index,
		boolean isDefault,
		Collection<UserContentWrapper> drills) {
		
		this.id = id;
		this.name = name;
		this.duration = duration;
		this.numDrills = numDrills;
		this.description = description;
		this.practiceId = practiceId;
		this.index = index;
		this.isDefault = isDefault;
		// tags is not assigned here, so it keeps the empty list from its initializer.
		this.drills = drills;
	}
	
	public DrillCollection(
		int id,
		String name,
		int numDrills,
		String description,
	    Collection<UserContentWrapper> drills,
	    Collection<GoorooTag> tags) {
		
        this.id = id;
        this.name = name;
        this.numDrills = numDrills;
        this.description = description;
        this.drills = drills;
        // This constructor always yields isDefault true, index 0 and practiceId 0; duration is
        // never set here, so it stays 0 and is still written as a required attribute.
        this.index = 0;
        this.isDefault = true;
        this.practiceId = 0;
        this.tags = tags;
	}

	public int getId() {
	    return id;
	}
	
	public void setId(int id) {
	    this.id = id;
	}
	
	public String getName() {
	    return name;
	}
	
	public void setName(String name) {
	    this.name = name;
	}
	
	public int getDuration() {
	    return duration;
	}
	
	public void setDuration(int duration) {
	    this.duration = duration;
	}
	
	public int getNumDrills() {
	    return numDrills;
	}
	
	public void setNumDrills(int numDrills) {
	    this.numDrills = numDrills;
	}
	
	public String getDescription() {
	    return description;
	}
	
	public void setDescription(String description) {
	    this.description = description;
	}
	
	public int getPracticeId() {
	    return practiceId;
	}
	
	public void setPracticeId(int practiceId) {
	    this.practiceId = practiceId;
	}
	
	public int getIndex() {
	    return index;
	}
	
	public void setIndex(int index) {
	    this.index = index;
	}
	
	public boolean isDefault() {
		return isDefault;
	}
	
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
	
	public Collection<UserContentWrapper> getDrills() {
	    return drills;
	}
	
	public void setDrills(Collection<UserContentWrapper> drills) {
	    this.drills = drills;
	}
	
	public Collection<GoorooTag> getTags() {
	    return tags;
	}

	public void setTags(Collection<GoorooTag> tags) {
	    this.tags = tags;
	}
	
}
