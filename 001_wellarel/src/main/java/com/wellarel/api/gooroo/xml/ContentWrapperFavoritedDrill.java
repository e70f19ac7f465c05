/*
 * Extends the drill model with the id and date of a user's favorite, both read and written as
 * required XML attributes. The constructor passes every drill field to ContentWrapperDrill
 * unchanged and then records the two favorite values.
 */
package com.wellarel.api.gooroo.xml;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ContentWrapperFavoritedDrill extends ContentWrapperDrill implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Both attributes are required, so reading fails if either is missing.
	 */
	@Attribute
	Date favoritedDate;
	@Attribute
	int favoriteId;
	
	public ContentWrapperFavoritedDrill() {
		super();
	}
	
	/**
	 * includeSummary is a Boolean object here but a boolean in the parent constructor, so passing
	 * null throws a NullPointerException when it is unboxed in the super call.
	 */
	public ContentWrapperFavoritedDrill(String id, String name, String summary, Boolean includeSummary, String description, boolean includeDescription, String imageUrl,
			String videoUrl, int itemCount, String publisherId, Date modifed_at, Date created_at,
			List<String> sports, List<String> contentTags, String contentSourceId,
			Collection<DrillComponent> drillComponents, int defaultDuration, int favoriteId, Date favoriteDate) {
		super(id, name, summary, includeSummary, description, includeDescription, imageUrl, videoUrl, itemCount, publisherId, modifed_at, created_at,
				sports, contentTags, contentSourceId, drillComponents, defaultDuration);
		// Note the parameter name favoriteDate differs from the field name favoritedDate.
		this.favoriteId = favoriteId;
		this.favoritedDate = favoriteDate;
	}

	/**
	 * @return the favoritedDate
	 */
	public Date getFavoritedDate() {
		return favoritedDate;
	}

	/**
	 * @param favoritedDate the favoritedDate to set
	 */
	public void setFavoritedDate(Date favoritedDate) {
		this.favoritedDate = favoritedDate;
	}

	/**
	 * @return the favoriteId
	 */
	public int getFavoriteId() {
		return favoriteId;
	}

	/**
	 * @param favoriteId the favoriteId to set
	 */
	public void setFavoriteId(int favoriteId) {
		this.favoriteId = favoriteId;
	}

}
