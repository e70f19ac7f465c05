package com.wellarel.api.gooroo.xml;

import com.wellarel.api.content.ContentDefines;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ContentPurchaseInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@Attribute(required=false)
	String name;
	@Attribute(required=false)
	float price;
	@Attribute(required=false)
	ContentDefines.ContentWrapperType contentWrapperType;
	@Attribute(required=false)
	boolean isAutoRenewable = false;
	@Attribute(required=false)
	String description;
	@Attribute(required=false)
	String preview_image_url;
	@Attribute(required=false)
	String preview_video_url;
	@Attribute(required=false)
	String referenceId;
	@Attribute(required=false)
	String publisherId;
	@Attribute(required=false)
	String publisherName;
	@Attribute(required=false)
	String publisherOrganization;
	
	public ContentPurchaseInfo() {
		super();
	}
	public ContentPurchaseInfo(String name, float price, ContentDefines.ContentWrapperType contentWrapperType, boolean isAutoRenewable, String description,
			String preview_image_url, String preview_video_url, String referenceId, String publisherId,
			String publisherName, String publisherOrganization) {
		super();
		this.name = name;
		this.price = price;
		this.contentWrapperType = contentWrapperType;
		this.isAutoRenewable = isAutoRenewable;
		this.description = description;
		this.preview_image_url = preview_image_url;
		this.preview_video_url = preview_video_url;
		this.referenceId = referenceId;
		this.publisherId = publisherId;
		this.publisherName = publisherName;
		this.publisherOrganization = publisherOrganization;
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the price
	 */
	public float getPrice() {
		return price;
	}
	/**
	 * @param price the price to set
	 */
	public void setPrice(float price) {
		this.price = price;
	}
	/**
	 * @return the contentWrapperType
	 */
	public ContentDefines.ContentWrapperType getContentWrapperType() {
		return contentWrapperType;
	}
	/**
	 * @param contentWrapperType the contentWrapperType to set
	 */
	public void setContentWrapperType(ContentDefines.ContentWrapperType contentWrapperType) {
		this.contentWrapperType = contentWrapperType;
	}
	/**
	 * @return the isAutoRenewable
	 */
	public boolean isAutoRenewable() {
		return isAutoRenewable;
	}
	/**
	 * @param isAutoRenewable the isAutoRenewable to set
	 */
	public void setAutoRenewable(boolean isAutoRenewable) {
		this.isAutoRenewable = isAutoRenewable;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the preview_image_url
	 */
	public String getPreview_image_url() {
		return preview_image_url;
	}
	/**
	 * @param preview_image_url the preview_image_url to set
	 */
	public void setPreview_image_url(String preview_image_url) {
		this.preview_image_url = preview_image_url;
	}
	/**
	 * @return the preview_video_url
	 */
	public String getPreview_video_url() {
		return preview_video_url;
	}
	/**
	 * @param preview_video_url the preview_video_url to set
	 */
	public void setPreview_video_url(String preview_video_url) {
		this.preview_video_url = preview_video_url;
	}
	/**
	 * @return the referenceId
	 */
	public String getReferenceId() {
		return referenceId;
	}
	/**
	 * @param referenceId the referenceId to set
	 */
	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}
	/**
	 * @return the publisherId
	 */
	public String getPublisherId() {
		return publisherId;
	}
	/**
	 * @param publisherId the publisherId to set
	 */
	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}
	/**
	 * @return the publisherName
	 */
	public String getPublisherName() {
		return publisherName;
	}
	/**
	 * @param publisherName the publisherName to set
	 */
	public void setPublisherName(String publisherName) {
		this.publisherName = publisherName;
	}
	/**
	 * @return the publisherOrganization
	 */
	public String getPublisherOrganization() {
		return publisherOrganization;
	}
	/**
	 * @param publisherOrganization the publisherOrganization to set
	 */
	public void setPublisherOrganization(String publisherOrganization) {
		this.publisherOrganization = publisherOrganization;
	}
	
}
