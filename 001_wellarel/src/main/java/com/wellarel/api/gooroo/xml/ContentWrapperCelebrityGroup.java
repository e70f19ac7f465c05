/*
 * Models a group of person entries as a ContentWrapper for Simple XML. It keeps only one extra
 * field, a collection of UserContentWrapper entries. That collection is filled by the
 * deserializer, by the full constructor or by the setter.
 */
package com.wellarel.api.gooroo.xml;

import com.wellarel.api.content.ContentDefines;
import com.wellarel.api.content.contentWrapper.xml.ContentSource;
import com.wellarel.api.content.contentWrapper.xml.ContentWrapper;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ContentWrapperCelebrityGroup extends ContentWrapper implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * The list is required and has no default, so reading fails without it, and it stays null
	 * after the no-argument constructor until the deserializer or setter fills it.
	 */
	@ElementList
	private Collection<UserContentWrapper> celebrities;
	
	public ContentWrapperCelebrityGroup() {
		super();
	}
	
	public ContentWrapperCelebrityGroup(String id, String name, String summary, String description, String imageUrl,
			String videoUrl, int itemCount, String publisherId, Date modifed_at, Date created_at,
			ContentDefines.ContentWrapperType contentWrapperType, List<String> sports, List<String> contentTags,
			List<ContentSource> contentSources, Collection<UserContentWrapper> celebrities) {
		// contentSources is passed before contentTags, the order ContentWrapper expects.
		super(id, name, summary, description, imageUrl, videoUrl, itemCount, publisherId, modifed_at, created_at,
				contentWrapperType, sports, contentSources, contentTags);
		this.celebrities = celebrities;
	}

	/**
	 * @return the celebrities
	 */
	public Collection<UserContentWrapper> getCelebrities() {
		return celebrities;
	}

	/**
	 * @param celebrities the celebrities to set
	 */
	public void setCelebrities(Collection<UserContentWrapper> celebrities) {
		this.celebrities = celebrities;
	}	

}
