/*
 * Extends the content wrapper for feeds with an optional start date, an optional end date and a
 * required publisher name. The full constructor marks the wrapper type as Feed and creates one
 * Feed source that reuses the wrapper id as its source id. It then stores the three extra fields.
 */
package com.wellarel.api.content.contentWrapper.xml;

import com.wellarel.api.content.ContentDefines;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Attribute;

public class ContentWrapperFeedItem extends ContentWrapper implements
		Serializable {

	private static final long serialVersionUID = 1L;

	@Attribute(required = false)
	Date startDate;

	@Attribute(required = false)
	Date endDate;

	/**
	 * Unlike the two dates, this attribute is required, so a feed item read without publisherName
	 * fails.
	 */
	@Attribute
	String publisherName;

	/**
	 * The implicit super() call still runs, so the inherited lists start out empty and non-null.
	 */
	public ContentWrapperFeedItem() {
	}

	public ContentWrapperFeedItem(String id, String name, String summary,
			String description, String imageUrl, String videoUrl,
			int itemCount, String publisherId, String publisherName,
			Date modifed_at, Date created_at, List<String> sports,
			List<String> contentTags, Date startDate, Date endDate,
			ContentDefines.ContentFeedFrequency contentFeedFrequency,
			ContentDefines.SubscriptionStatus subscriptionStatus) {

		super(id, name, summary, description, imageUrl, videoUrl, itemCount,
				publisherId, modifed_at, created_at,
				ContentDefines.ContentWrapperType.Feed, sports,
				contentSourceAsList(new ContentSource(
						ContentDefines.ContentType.Feed, id)), contentTags);
		// These assignments come after super(...), because Java requires the superclass
		// constructor call to come first.
		this.startDate = startDate;
		this.endDate = endDate;
		this.publisherName = publisherName;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getPublisherName() {
		return publisherName;
	}

	public void setPublisherName(String publisherName) {
		this.publisherName = publisherName;
	}

}
