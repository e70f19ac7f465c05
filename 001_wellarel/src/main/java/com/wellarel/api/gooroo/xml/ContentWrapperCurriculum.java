/*
 * Models a curriculum for Simple XML. It adds a required list of practice entries, a map of banner
 * image URLs keyed by image type, and optional promo text to the ContentWrapper fields.
 * getPractices and getContents both return the same practices field.
 */
package com.wellarel.api.gooroo.xml;

import com.wellarel.api.content.ContentDefines;
import com.wellarel.api.content.contentWrapper.xml.ContentSource;
import com.wellarel.api.content.contentWrapper.xml.ContentWrapper;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class ContentWrapperCurriculum extends ContentWrapper implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Required list with no default, so it is null after the no-argument constructor until it is
	 * set.
	 */
	@ElementList
	Collection<UserContentWrapper> practices;
	/**
	 * inline = true writes the map entries straight into the parent with no wrapping element, and
	 * each entry becomes one bannerUrl element whose key sits in an imageType attribute.
	 */
	@ElementMap(entry = "bannerUrl", inline = true, key = "imageType", attribute = true)
	HashMap<String,String> bannerUrls;
	/**
	 * Optional, so it stays null when the attribute is absent.
	 */
	@Attribute(required=false)
	String promo_text;
	
	public ContentWrapperCurriculum() {
		super();
	}

	public ContentWrapperCurriculum(String id, String name, String summary, String description, String imageUrl,
			String videoUrl, int itemCount, String publisherId, Date modifed_at, Date created_at,
			ContentDefines.ContentWrapperType contentWrapperType, List<String> sports, List<String> contentTags,
			List<ContentSource> contentSources, Collection<UserContentWrapper> practices,
			HashMap<String,String> bannerUrls, String promo_text) {
		// contentSources is passed before contentTags to match ContentWrapper's parameter order.
		super(id, name, summary, description, imageUrl, videoUrl, itemCount, publisherId, modifed_at, created_at,
				contentWrapperType, sports, contentSources, contentTags);
		this.practices = practices;
		this.bannerUrls = bannerUrls;
		this.promo_text = promo_text;
	}
		
	/**
	 * @return the practices
	 */
	public Collection<UserContentWrapper> getPractices() {
		return practices;
	}

	/**
	 * @return the practices
	 */
	public Collection<UserContentWrapper> getContents() {
		return practices;
	}
	
	/**
	 * @param practices the practices to set
	 */
	public void setPractices(Collection<UserContentWrapper> practices) {
		this.practices = practices;
	}

	/**
	 * @return the bannerUrls
	 */
	public HashMap<String,String> getBannerUrls() {
		return bannerUrls;
	}

	/**
	 * @param bannerUrls the bannerUrls to set
	 */
	public void setBannerUrls(HashMap<String,String> bannerUrls) {
		this.bannerUrls = bannerUrls;
	}
	
	public String getPromo_text() {
		return promo_text;
	}

	public void setPromo_text(String promo_text) {
		this.promo_text = promo_text;
	}
}
