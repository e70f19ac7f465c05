/*
 * Extends a content summary with the parts of a FastDraw diagram: an optional banner URL, video
 * HTML, tags and provider organization, and a required list of frames. The full constructor passes
 * the shared fields up to ContentSummary and keeps the rest here. The protected no-argument
 * constructor is used for deserialization.
 */
package com.wellarel.api.contentStore.xml;

import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Represents the content of a FastDraw diagram
 * 
 */
@Root(strict=false)
public class FastDrawContent extends ContentSummary {

	private static final long serialVersionUID = 1L;

	@Element(required=false)
	private String bannerUrl;

	@Element(required=false)
	private String videoHtml;

	@ElementList(required=false)
	private List<Tag> tags;
	
	/**
	 * Required, unlike tags, so a diagram whose XML has no frames list fails to deserialize.
	 */
	@ElementList
	private List<FastDrawFrame> frames;
	
	@Attribute(required=false)
	private String providerOrganization;

	protected FastDrawContent() {
		super();
	}

	/**
	 * The argument order differs from the superclass: providerOrganization comes between
	 * providerUrl and providerId. All three are Strings, so a swapped position still compiles.
	 */
	public FastDrawContent(int id, String name, String provider, int feed, Date published, ContentImage image,
			String flags, String summary, String tagline, String providerName, String providerUrl,
			String providerOrganization, String providerId,
			String bannerUrl, String videoHtml,
			List<Tag> tags, List<FastDrawFrame> frames) {
		super(id, name, provider, feed, published, image, flags, summary, tagline, providerName, providerUrl, providerId);
		this.providerOrganization = providerOrganization;
		this.bannerUrl = bannerUrl;
		this.videoHtml = videoHtml;
		this.tags = tags;
		this.frames = frames;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public String getVideoHtml() {
		return videoHtml;
	}

	public List<Tag> getTags() {
		return tags;
	}

	public List<FastDrawFrame> getFrames() {
		return frames;
	}

	public String getProviderOrganization() {
		return providerOrganization;
	}
	
}
