package com.wellarel.api.contentStore.xml;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * Represents an image.
 * 
 */
public class ContentImage implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Used to indicate that either the hiResImageUrl or loResImageUrl is not an actual image, but an aspect image.
	 */
	public enum ContentImageDimensionType { Undefined, Actual, Aspect };

	@Attribute(required = false)
	private String hiResImageUrl;

	@Attribute(required = false)
	private String loResImageUrl;

	@Attribute
	private int width = 0;

	@Attribute
	private int height = 0;

	@Element
	private ContentImageDimensionType contentImageDimensionType = ContentImageDimensionType.Undefined;

	public ContentImage() {
	}

	public ContentImage(String hiResImageUrl, String loResImageUrl, int width, int height, ContentImageDimensionType contentImageDimensionType) {
		this.hiResImageUrl = hiResImageUrl;
		this.loResImageUrl = loResImageUrl;
		this.width = width;
		this.height = height;
		this.contentImageDimensionType = contentImageDimensionType;
	}

	public String getHiResImageUrl() {
		return hiResImageUrl;
	}

	public void setHiResImageUrl(String hiResImageUrl) {
		this.hiResImageUrl = hiResImageUrl;
	}

	public String getLoResImageUrl() {
		return loResImageUrl;
	}

	public void setLoResImageUrl(String loResImageUrl) {
		this.loResImageUrl = loResImageUrl;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public ContentImageDimensionType getContentImageDimentionType() {
		return contentImageDimensionType;
	}

	public void setContentImageDimentionType(ContentImageDimensionType contentImageDimentionType) {
		this.contentImageDimensionType = contentImageDimentionType;
	}

	/**
	 * Set both lo and hi-res URLs to the same value
	 */
	public void setHiAndLoResUrl(String url) {
		this.loResImageUrl = this.hiResImageUrl = url;
	}

	/**
	 * Sets the height and width dimensions of the image
	 * @param width
	 * @param height
	 * @param contentImageDimentionType What the hi/lo res images contain in terms of aspect ratios
	 */
	public void setDimensions(int width, int height, ContentImageDimensionType contentImageDimentionType) {
		this.width = width;
		this.height = height;
		this.contentImageDimensionType = contentImageDimentionType;
	}
}
