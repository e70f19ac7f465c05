/*
 * Models a lesson for Simple XML as a ContentWrapper plus a required list of presentations. The
 * no-argument constructor keeps an empty list, and the full constructor forwards the shared fields
 * to ContentWrapper.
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

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ContentWrapperLesson extends ContentWrapper implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty so an instance from the no-argument constructor returns a usable list. Because
	 * the list is required, reading fails if it is absent, and the full constructor or setter can
	 * still replace it with null.
	 */
	@ElementList
	private Collection<UserContentWrapper> presentations = new ArrayList<UserContentWrapper>();
	
	public ContentWrapperLesson() {
		super();
	}
	
	public ContentWrapperLesson(String id, String name, String summary, String description, String imageUrl,
			String videoUrl, int itemCount, String publisherId, Date modifed_at, Date created_at,
			ContentDefines.ContentWrapperType contentWrapperType, List<String> sports, List<String> contentTags,
			List<ContentSource> contentSources, Collection<UserContentWrapper> presentations) {
		// contentSources goes before contentTags, matching ContentWrapper's parameter order.
		super(id, name, summary, description, imageUrl, videoUrl, itemCount, publisherId, modifed_at, created_at,
				contentWrapperType, sports, contentSources, contentTags);
		this.presentations = presentations;
	}
	
	/**
	 * @return the presentations
	 */
	public Collection<UserContentWrapper> getPresentations() {
		return presentations;
	}

	/**
	 * @param presentations the presentations to set
	 */
	public void setPresentations(Collection<UserContentWrapper> presentations) {
		this.presentations = presentations;
	}	

}
