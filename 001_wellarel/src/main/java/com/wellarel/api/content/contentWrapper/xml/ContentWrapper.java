/*
 * Holds the metadata of one content entry: identity, text, media links, publisher, timestamps,
 * sports, tags and the sources it draws from. Simple XML maps the scalar fields to attributes and
 * the three lists to element lists. Subclasses pass everything through the long constructor and
 * use the static single-item list helpers to build the source list inline. setBasicMetaData fills
 * in the sports, sources and wrapper type after the id is set.
 */
package com.wellarel.api.content.contentWrapper.xml;

import com.wellarel.api.content.ContentDefines;
import com.wellarel.commons.dictionary.Sport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class ContentWrapper implements Serializable {

	private static final long serialVersionUID = 1L;

	@Attribute
	String id;

	@Attribute
	String name;

	@Attribute
	String summary;

	/**
	 * Attributes marked required = false may be missing when read; the unmarked ones must be
	 * present or reading fails.
	 */
	@Attribute(required = false)
	String description;

	@Attribute(required = false)
	String imageUrl;

	@Attribute(required = false)
	String videoUrl;

	/**
	 * If the attribute is missing, itemCount keeps the int default of 0.
	 */
	@Attribute(required = false)
	int itemCount;

	@Attribute
	String publisherId;

	@Attribute
	Date modifed_at;

	@Attribute
	Date created_at;

	@Attribute
	ContentDefines.ContentWrapperType contentWrapperType;

	@ElementList
	List<String> sports;

	@ElementList
	List<ContentSource> contentSources;

	/**
	 * Stays false when the attribute is missing, because the initializer runs when the object is
	 * constructed.
	 */
	@Attribute(required = false)
	boolean inactive = false;

	@ElementList(required = false)
	List<String> contentTags;

	/**
	 * Starts with three empty, non-null lists, so callers can add sports, tags and sources without
	 * checking for null first.
	 */
	public ContentWrapper() {

		this.sports = new ArrayList<String>();
		this.contentTags = new ArrayList<String>();
		this.contentSources = new ArrayList<ContentSource>();
	}

	/**
	 * Stores the passed lists by reference without copying, so later changes the caller makes to
	 * them show up here; unlike with the no-argument constructor, any of them may be null.
	 */
	public ContentWrapper(String id, String name, String summary,
			String description, String imageUrl, String videoUrl,
			int itemCount, String publisherId, Date modifed_at, Date created_at,
			ContentDefines.ContentWrapperType contentWrapperType,
			List<String> sport, List<ContentSource> contentSources,
			List<String> contentTags) {

		this.id = id;
		this.name = name;
		this.summary = summary;
		this.description = description;
		this.imageUrl = imageUrl;
		this.videoUrl = videoUrl;
		this.itemCount = itemCount;
		this.publisherId = publisherId;
		this.modifed_at = modifed_at;
		this.created_at = created_at;
		this.contentWrapperType = contentWrapperType;
		this.sports = sport;
		this.contentSources = contentSources;
		this.contentTags = contentTags;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public String getPublisherId() {
		return publisherId;
	}

	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}

	public Date getModifed_at() {
		return modifed_at;
	}

	public void setModifed_at(Date modifed_at) {
		this.modifed_at = modifed_at;
	}

	public Date getCreated_at() {
		return created_at;
	}

	public void setCreated_at(Date created_at) {
		this.created_at = created_at;
	}

	public ContentDefines.ContentWrapperType getContentWrapperType() {
		return contentWrapperType;
	}

	public void setContentWrapperType(
			ContentDefines.ContentWrapperType contentWrapperType) {
		this.contentWrapperType = contentWrapperType;
	}

	public List<String> getSports() {
		return sports;
	}

	public void setSports(List<String> sport) {
		this.sports = sport;
	}

	public List<ContentSource> getContentSources() {
		return contentSources;
	}

	public void setContentSources(List<ContentSource> contentSources) {
		this.contentSources = contentSources;
	}

	public boolean isInactive() {
		return inactive;
	}

	public void setInactive(boolean inactive) {
		this.inactive = inactive;
	}

	public List<String> getContentTags() {
		return contentTags;
	}

	public void setContentTags(List<String> contentTags) {
		this.contentTags = contentTags;
	}

	/**
	 * Wraps one value in a new mutable list of size one. It is static so that subclass
	 * constructors can call it inside their super(...) arguments, before the instance exists. A
	 * null argument gives a list holding one null.
	 */
	public static List<ContentSource> contentSourceAsList(
			ContentSource contentSource) {

		List<ContentSource> result = new ArrayList<ContentSource>();
		result.add(contentSource);

		return result;
	}

	/**
	 * Same single-item wrapping as contentSourceAsList, for a sport name.
	 */
	public static List<String> contentSportAsList(String sport) {

		List<String> result = new ArrayList<String>();
		result.add(sport);

		return result;
	}

	public static List<String> contentTagAsList(String contentTag) {

		List<String> result = new ArrayList<String>();
		result.add(contentTag);

		return result;
	}

	/**
	 * Sets defaults for a single item. The sports list becomes just the sport's toString(), the
	 * source list becomes one source of the given type whose sourceId is this wrapper's current
	 * id, and the type becomes Item. Both lists are replaced, not appended to. Set the id first,
	 * or the source keeps whatever id holds at that moment, possibly null.
	 */
	public void setBasicMetaData(Sport sport,
			ContentDefines.ContentType contentType) {

		List<java.lang.String> sports = new ArrayList<java.lang.String>();
		// sport must not be null, because toString() is called on it.
		sports.add(sport.toString());
		this.setSports(sports);

		List<ContentSource> contentSources = new ArrayList<ContentSource>();
		contentSources.add(new ContentSource(contentType, id));
		this.setContentSources(contentSources);

		this.contentWrapperType = ContentDefines.ContentWrapperType.Item;

	}
}
