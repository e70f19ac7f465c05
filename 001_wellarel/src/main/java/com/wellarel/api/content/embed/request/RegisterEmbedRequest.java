/*
 * Request for the register-embed action, holding the embed mode, embeddable id, website URL and
 * user tracking token. Each of these, plus the fixed action name, has a getter marked as a request
 * parameter. It can be filled through the four-argument constructor or through the no-arg
 * constructor and setters.
 */
package com.wellarel.api.content.embed.request;

import com.wellarel.api.content.AbstractContentRequest;
import com.wellarel.api.webapi.RequestObject;

public class RegisterEmbedRequest extends AbstractContentRequest
{
	public static final String ACTION = "register-embed";

	/**
	 * The two kinds of embed the request can name; getMode returns the enum constant itself.
	 */
	public enum Mode
	{
		Content,
		Feed
	}
	
	private Mode mode;
	private String websiteUrl;
	/**
	 * A primitive int, so a request built with the no-arg constructor carries 0 until
	 * setEmbeddableId is called.
	 */
	private int embeddableId;
	private String userTrackingToken;
	
	public RegisterEmbedRequest()
	{
		
	}
	
	public RegisterEmbedRequest(Mode mode, int embeddableId, String websiteUrl, String userTrackingToken)
	{
		this.mode = mode;
		this.embeddableId = embeddableId;
		this.websiteUrl = websiteUrl;
		this.userTrackingToken = userTrackingToken;
	}

	@Override
	@RequestObject.RequestParameter
	public String getAction()
	{
		return ACTION;
	}
	
	@RequestObject.RequestParameter
	public Mode getMode()
	{
		return mode;
	}

	public void setMode(Mode mode)
	{
		this.mode = mode;
	}

	@RequestObject.RequestParameter
	public String getWebsiteUrl()
	{
		return websiteUrl;
	}

	public void setWebsiteUrl(String websiteUrl)
	{
		this.websiteUrl = websiteUrl;
	}

	@RequestObject.RequestParameter
	public int getEmbeddableId()
	{
		return embeddableId;
	}

	public void setEmbeddableId(int embeddableId)
	{
		this.embeddableId = embeddableId;
	}

	@RequestObject.RequestParameter
	public String getUserTrackingToken()
	{
		return userTrackingToken;
	}

	public void setUserTrackingToken(String userTrackingToken)
	{
		this.userTrackingToken = userTrackingToken;
	}
}
