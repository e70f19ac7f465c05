package com.wellarel.api.gooroo.xml;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ContentWrapperDrillInPractice extends ContentWrapperDrill implements Serializable {
	private static final long serialVersionUID = 1L;

	@Attribute
	String baseName;
	@Attribute
	int index;
	@Attribute(required=false)
	String note;
	@Attribute
	int duration;
	@Attribute
	int startTime;
	@Attribute
	int drillInPractceId;
	@Attribute
	int nextDrillInPracticeId;
	@Attribute
	int prevDrillInPracticeId;
		
	public ContentWrapperDrillInPractice() {
		super();
	}
	
	public ContentWrapperDrillInPractice(String id, String name, String summary, boolean includeSummary, String description, boolean includeDescription, String imageUrl,
			String videoUrl, int itemCount, String publisherId, Date modifed_at, Date created_at,
			List<String> sports, List<String> contentTags, String contentSourceId,
			Collection<DrillComponent> drillComponents, int defaultDuration, String baseName, int index, String note,
			int duration, int startTime, int drillInPractceId, int nextDrillInPracticeId, int prevDrillInPracticeId) {
		super(id, name, summary, includeSummary, description, includeDescription, imageUrl, videoUrl, itemCount, publisherId, modifed_at, created_at, sports,
				contentTags, contentSourceId, drillComponents, defaultDuration);
		this.baseName = baseName;
		this.index = index;
		this.note = note;
		this.duration = duration;
		this.startTime = startTime;
		this.drillInPractceId = drillInPractceId;
		this.nextDrillInPracticeId = nextDrillInPracticeId;
		this.prevDrillInPracticeId = prevDrillInPracticeId;
	}
	
	

	/**
	 * @return the duration
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * @param duration the duration to set
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * @return the startTime
	 */
	public int getStartTime() {
		return startTime;
	}

	/**
	 * @param startTime the startTime to set
	 */
	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

		/**
	 * @return the baseName
	 */
	public String getBaseName() {
		return baseName;
	}

	/**
	 * @param baseName the baseName to set
	 */
	public void setBaseName(String baseName) {
		this.baseName = baseName;
	}

	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}
	
	/**
	 * @param index the index to set
	 */
	public void setIndex(int index) {
		this.index = index;
	}
	
	/**
	 * @return the note
	 */
	public String getNote() {
		return note;
	}
	
	/**
	 * @param note the note to set
	 */
	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * @return the drillInPractceId
	 */
	public int getDrillInPractceId() {
		return drillInPractceId;
	}

	/**
	 * @param drillInPractceId the drillInPractceId to set
	 */
	public void setDrillInPractceId(int drillInPractceId) {
		this.drillInPractceId = drillInPractceId;
	}

	

	/**
	 * @return the prevDrillInPracticeId
	 */
	public int getPrevDrillInPracticeId() {
		return prevDrillInPracticeId;
	}

	/**
	 * @param prevDrillInPracticeId the prevDrillInPracticeId to set
	 */
	public void setPrevDrillInPracticeId(int prevDrillInPracticeId) {
		this.prevDrillInPracticeId = prevDrillInPracticeId;
	}

	/**
	 * @return the nextDrillInPracticeId
	 */
	public int getNextDrillInPracticeId() {
		return nextDrillInPracticeId;
	}

	/**
	 * @param nextDrillInPracticeId the nextDrillInPracticeId to set
	 */
	public void setNextDrillInPracticeId(int nextDrillInPracticeId) {
		this.nextDrillInPracticeId = nextDrillInPracticeId;
	}

}
