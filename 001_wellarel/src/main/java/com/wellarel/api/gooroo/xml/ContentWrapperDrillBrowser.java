/*
 * Models a drill browsing page for Simple XML. It adds an optional DrillCollection, a banner URL
 * and promo text to the ContentWrapper fields. Its constructor passes null for the content tags
 * and does not set the banner URL.
 */
package com.wellarel.api.gooroo.xml;

import com.wellarel.api.content.ContentDefines;
import com.wellarel.api.content.contentWrapper.xml.ContentSource;
import com.wellarel.api.content.contentWrapper.xml.ContentWrapper;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ContentWrapperDrillBrowser extends ContentWrapper implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Optional element, so it stays null when the XML has no drills element.
	 */
	@Element(required=false)
	DrillCollection drills;
	/**
	 * bannerUrl and promo_text are required attributes. The full constructor never sets bannerUrl,
	 * so setBannerUrl must be called before the object is written.
	 */
	@Attribute
	String bannerUrl;
	@Attribute
	String promo_text;
	
	public ContentWrapperDrillBrowser() {
		super();
	}
	
	public ContentWrapperDrillBrowser(String id, String name, String summary, String description, String imageUrl,
			String videoUrl, int itemCount, String publisherId, Date modifed_at, Date created_at,
			ContentDefines.ContentWrapperType contentWrapperType, List<String> sports,
			List<ContentSource> contentSources, DrillCollection drills, String promo_text) {
		// This wrapper has no content tags, so null goes in the contentTags position.
		super(id, name, summary, description, imageUrl, videoUrl, itemCount, publisherId, modifed_at, created_at,
				contentWrapperType, sports, contentSources, null);
		this.drills = drills;
		this.promo_text = promo_text;
	}
	
	/**
	 * @return the drills
	 */
	public DrillCollection getDrills() {
		return drills;
	}
	/**
	 * @param drills the drills to set
	 */
	public void setDrills(DrillCollection drills) {
		this.drills = drills;
	}
	
	/**
	 * @return the bannerUrl
	 */
	public String getBannerUrl() {
		return bannerUrl;
	}

	/**
	 * @param bannerUrl the bannerUrl to set
	 */
	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public String getPromo_text() {
		return promo_text;
	}

	public void setPromo_text(String promo_text) {
		this.promo_text = promo_text;
	}


}
