/*
 * Specializes the content wrapper for diagrams by adding an integer trade id attribute. Its
 * constructor sets the wrapper type to Item and builds one Diagram source, whose id is the
 * separate contentSourceId argument rather than the wrapper's own id.
 */
package com.wellarel.api.content.contentWrapper.xml;

import com.wellarel.api.content.ContentDefines;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Attribute;

public class ContentWrapperDiagram extends ContentWrapper implements
		Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This attribute is required but has no constructor parameter, so it is written as 0 unless
	 * setFastTradeId is called.
	 */
	@Attribute
	private int fastTradeId;

	public ContentWrapperDiagram() {
		super();
	}

	public ContentWrapperDiagram(String id, String name, String summary,
			String description, String imageUrl, String videoUrl,
			int itemCount, String publisherId, Date modifed_at, Date created_at,
			List<String> sports, List<String> contentTags, String contentSourceId) {

		super(id, name, summary, description, imageUrl, videoUrl, itemCount,
				publisherId, modifed_at, created_at,
				ContentDefines.ContentWrapperType.Item, sports,
				contentSourceAsList(new ContentSource(
						ContentDefines.ContentType.Diagram, contentSourceId)),
				contentTags);
	}

	public int getFastTradeId() {
		return fastTradeId;
	}

	public void setFastTradeId(int fastTradeId) {
		this.fastTradeId = fastTradeId;
	}

}
