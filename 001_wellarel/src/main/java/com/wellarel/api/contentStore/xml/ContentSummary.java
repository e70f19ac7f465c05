/*
 * Holds the summary of one content item, mapped to XML by Simple XML annotations. Id, name,
 * provider, feed, published date and image are required, and the other text fields may be absent.
 * Subclasses use the protected no-argument constructor for deserialization and the full
 * constructor to fill these shared fields.
 */
package com.wellarel.api.contentStore.xml;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Base class for summarized content. 
 * Extended with other content types such as FastDrawContent.
 * 
 */
@Root(strict=false)
public class ContentSummary implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Names of flag values. The flags field is a plain string, and nothing in this class builds it
	 * from these names or checks it against them.
	 */
	public final static String FEATURED = "Featured";
	public final static String PREMIUM = "Premium";
	public final static String FAVORITE = "Favorite";
	public final static String RESTRICTED = "Restricted";
	public final static String NEW = "New";

	/**
	 * Required members: serializing with name, provider, published or image null fails, and so
	 * does reading XML that lacks any of them.
	 */
	@Attribute
	private int id;

	@Attribute
	private String name;

	@Attribute
	private String provider;

	@Attribute
	private int feed;

	@Element
	private Date published;

	@Element
	private ContentImage image;

	/**
	 * Optional, unlike the fields above, so a summary without flags, text or provider details
	 * still reads and writes.
	 */
	@Attribute(required=false)
	private String flags;

	@Element(required=false)
	private String summary;

	@Element(required=false)
	private String tagline;

	@Element(required=false)
	private String providerName;

	@Element(required=false)
	private String providerUrl;

	@Element(required=false)
	private String providerId;

	/**
	 * Protected rather than private so that subclasses such as FastDrawContent can call it while
	 * being deserialized.
	 */
	protected ContentSummary() {
	}

	/**
	 * Stores every argument as given, with no null checks, and keeps the passed Date and image
	 * references instead of copying them.
	 */
	public ContentSummary(int id, String name, String provider, int feed, Date published, ContentImage image,
			String flags, String summary, String tagline, String providerName, String providerUrl, String providerId) {
		this.id = id;
		this.name = name;
		this.provider = provider;
		this.feed = feed;
		this.published = published;
		this.image = image;
		this.flags = flags;
		this.summary = summary;
		this.tagline = tagline;
		this.providerName = providerName;
		this.providerUrl = providerUrl;
		this.providerId = providerId;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getProvider() {
		return provider;
	}

	public int getFeed() {
		return feed;
	}

	public Date getPublished() {
		return published;
	}

	public ContentImage getImage() {
		return image;
	}

	public String getFlags() {
		return flags;
	}

	public String getSummary() {
		return summary;
	}

	public String getTagline() {
		return tagline;
	}

	public String getProviderUrl() {
		return providerUrl;
	}

	public void setProviderUrl(String providerUrl) {
		this.providerUrl = providerUrl;
	}

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public String getProviderName() {
		return providerName;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}
}
