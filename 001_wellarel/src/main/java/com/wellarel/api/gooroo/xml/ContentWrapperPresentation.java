/*
 * Models a presentation as a content wrapper holding a collection of drill components in the order
 * given, serialized with Simple XML. Like the practice wrapper, its constructor fixes the wrapper
 * type to Item and builds a Drill content source from contentSourceId before storing the
 * components.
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

@Root(strict=false)
public class ContentWrapperPresentation extends ContentWrapper implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * A required element list; it starts empty so a wrapper built with the no-argument constructor
	 * has a list to write.
	 */
	@ElementList
	private Collection<DrillComponent> presentationComponents = new ArrayList<DrillComponent>();
		
	public ContentWrapperPresentation() { }
	
	public ContentWrapperPresentation(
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
		Collection<DrillComponent> presentationComponents) {
		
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
			ContentDefines.ContentWrapperType.Item, 
			sports,
			contentSourceAsList(new ContentSource(ContentDefines.ContentType.Drill,contentSourceId)),
			contentTags);
		
		// Replaces the empty default list with the caller's collection, kept by reference.
		this.presentationComponents = presentationComponents;
		
    }
	
    public Collection<DrillComponent> getPresentationComponents() {
		return presentationComponents;
	}

	public void setPresentationComponents(Collection<DrillComponent> drillComponents) {
		this.presentationComponents = drillComponents;
	}

}
