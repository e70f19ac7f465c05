/*
 * Models a single drill for Simple XML. It stores a default duration, a collection of
 * DrillComponent entries and two flags that say whether the summary and description are included.
 * Its full constructor sets the wrapper type to Item and builds the content source from a bare id,
 * so callers supply only that id. ContentWrapperFavoritedDrill extends this class and reuses that
 * constructor.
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

@Root(strict = false)
public class ContentWrapperDrill extends ContentWrapper implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Required int attribute, so reading fails without it.
	 */
	@Attribute
	private int defaultDuration;	
	/**
	 * Starts as an empty list, so an instance from the no-argument constructor never returns null
	 * here. The full constructor overwrites it with whatever argument it gets, including null.
	 */
	@ElementList
	private Collection<DrillComponent> drillComponents = new ArrayList<DrillComponent>();
	/**
	 * Both flags are optional and keep the boolean default of false when the attribute is missing.
	 */
	@Attribute(required=false)
	boolean includeSummary; 
	@Attribute(required=false)
	boolean includeDescription; 
	
	public ContentWrapperDrill() {
		super();
	}
	
	public ContentWrapperDrill(String id, String name, String summary, boolean includeSummary, String description, boolean includeDescription, String imageUrl,
			String videoUrl, int itemCount, String publisherId, Date modifed_at, Date created_at,
			List<String> sports, List<String> contentTags, String contentSourceId,
			Collection<DrillComponent> drillComponents, int defaultDuration) {
		// The wrapper type is always Item here, and the single content source is a ContentSource
		// of type Drill built from contentSourceId and passed through contentSourceAsList. The two
		// include flags are stored in this class, not passed up.
		super(id, name, summary, description, imageUrl, videoUrl, itemCount, publisherId, modifed_at, created_at,
				ContentDefines.ContentWrapperType.Item, sports, contentSourceAsList(new ContentSource(ContentDefines.ContentType.Drill, contentSourceId)), contentTags);
		this.drillComponents = drillComponents;
		this.defaultDuration = defaultDuration;
		this.includeDescription = includeDescription;
		this.includeSummary = includeSummary;
	}
		
	/**
	 * @return the defaultDuration
	 */
	public int getDefaultDuration() {
		return defaultDuration;
	}

	/**
	 * @param defaultDuration the defaultDuration to set
	 */
	public void setDefaultDuration(int defaultDuration) {
		this.defaultDuration = defaultDuration;
	}
	
	/**
	 * @return the drillComponents
	 */
	public Collection<DrillComponent> getDrillComponents() {
		return drillComponents;
	}
	
	/**
	 * @param drillComponents the drillComponents to set
	 */
	public void setDrillComponents(Collection<DrillComponent> drillComponents) {
		this.drillComponents = drillComponents;
	}

	public boolean isIncludeDescription() {
		return includeDescription;
	}

	public void setIncludeDescription(boolean includeDescription) {
		this.includeDescription = includeDescription;
	}

	public boolean isIncludeSummary() {
		return includeSummary;
	}

	public void setIncludeSummary(boolean includeSummary) {
		this.includeSummary = includeSummary;
	}
}
