/*
 * Carries one page of content summaries, inheriting the total count and next start position from
 * PaginatedResponse, or instead carries only a message. Every XML member here is optional, so a
 * listing built from just a message serializes without a content list.
 */
package com.wellarel.api.contentStore.xml;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Paginated list of content items.
 * Might contain the upgrade available flag.
 * 
 */ 
@Root(strict=false)
public class ContentListing extends PaginatedResponse {

	@Attribute(required=false)
	private String message;

	@Attribute(required=false)
	private boolean upgradeAvailable;

	@ElementList(inline=true, required=false, type=ContentSummary.class, entry="contentSummary")
	private List<ContentSummary> content;

	private ContentListing() {
		// Required for serialization
	}

	/**
	 * Message-only form: the base class is built with its no-argument constructor, and
	 * upgradeAvailable stays false.
	 */
	public ContentListing(String message) {
		this.message = message;
	}

	public ContentListing(Integer totalCount, Integer nextStart, List<ContentSummary> content) {
		super(totalCount, nextStart);
		this.content = content;
	}

	/**
	 * Same as the three-argument form, but also sets the upgrade flag, which the other
	 * constructors leave false.
	 */
	public ContentListing(Integer totalCount, Integer nextStart, List<ContentSummary> content, boolean upgradeAvailable) {
		super(totalCount, nextStart);
		this.content = content;
		this.upgradeAvailable = upgradeAvailable;
	}

	public String getMessage() {
		return message;
	}

	public List<ContentSummary> getContent() {
		return content;
	}

	public boolean isUpgradeAvailable() {
		return upgradeAvailable;
	}

	public void setUpgradeAvailable(boolean upgradeAvailable) {
		this.upgradeAvailable = upgradeAvailable;
	}
}
