/*
 * Pairs a content type with a source identifier and maps both to Simple XML attributes on one
 * element. The no-argument constructor and setters let the framework fill it, and the two-argument
 * constructor builds it in code.
 */
package com.wellarel.api.content.contentWrapper.xml;

import com.wellarel.api.content.ContentDefines;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

public class ContentSource implements Serializable {

	private static final long serialVersionUID = 1L;

	@Attribute
	ContentDefines.ContentType contentType;

	@Attribute
	String sourceId;

	public ContentSource() {
	}

	public ContentSource(ContentDefines.ContentType contentType,
			String sourceId) {
		this.contentType = contentType;
		this.sourceId = sourceId;
	}

	public ContentDefines.ContentType getContentType() {
		return contentType;
	}

	public void setContentType(ContentDefines.ContentType contentType) {
		this.contentType = contentType;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}
}
