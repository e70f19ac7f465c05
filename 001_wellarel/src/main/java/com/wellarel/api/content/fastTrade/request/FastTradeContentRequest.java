/*
 * Request for the fast-trade-content action, carrying a content id, content type, email, user
 * tracking id and an optional url. Each of these has a getter marked as a request parameter. The
 * four-argument constructor delegates to the five-argument one with a null url. The no-arg
 * constructor plus setters builds the same object field by field.
 */
package com.wellarel.api.content.fastTrade.request;

import com.wellarel.api.content.AbstractContentRequest;
import com.wellarel.api.webapi.RequestObject;

public class FastTradeContentRequest extends AbstractContentRequest
{
	public static final String FAST_TRADE_CONTENT = "fast-trade-content";

	private String contentId;
	private String email;
	private String contentType;
	private String userTrackingId;
	private String url;

	/**
	 * Same as the full constructor but with url left null. The argument order puts the tracking id
	 * first and the email last, unlike the field order.
	 */
	public FastTradeContentRequest(String userTrackingId, String contentId, String contentType, String email)
	{
		this(userTrackingId, contentId, contentType, email, null);
	}

	public FastTradeContentRequest(String userTrackingId, String contentId, String contentType, String email, String url)
	{
		this.contentId = contentId;
		this.email = email;
		this.contentType = contentType;
		this.userTrackingId = userTrackingId;
		this.url = url;
	}

	public FastTradeContentRequest()
	{
	}

	@RequestObject.RequestParameter
	public String getContentId()
	{
		return contentId;
	}

	public void setContentId(String contentId)
	{
		this.contentId = contentId;
	}

	@RequestObject.RequestParameter
	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	@RequestObject.RequestParameter
	public String getContentType()
	{
		return contentType;
	}

	public void setContentType(String contentType)
	{
		this.contentType = contentType;
	}

	@RequestObject.RequestParameter
	public String getUserTrackingId()
	{
		return userTrackingId;
	}

	public void setUserTrackingId(String userTrackingId)
	{
		this.userTrackingId = userTrackingId;
	}

	/**
	 * Static accessor for the same action string that getAction returns.
	 */
	public static String getFastTradeContent()
	{
		return FAST_TRADE_CONTENT;
	}

	@RequestObject.RequestParameter
	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}


	@Override
	@RequestObject.RequestParameter
	public String getAction()
	{
		return FAST_TRADE_CONTENT;
	}
}
