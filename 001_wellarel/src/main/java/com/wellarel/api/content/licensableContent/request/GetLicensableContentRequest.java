/*
 * Request for the get-licensable-content action, parameterised by user id, sport and content type.
 * Each of these, plus the fixed action name, comes from a getter marked as a request parameter.
 * Fields stay null unless they are set through the three-argument constructor or the setters.
 */
package com.wellarel.api.content.licensableContent.request;

import com.wellarel.api.content.AbstractContentRequest;
import com.wellarel.api.webapi.RequestObject;

public class GetLicensableContentRequest extends AbstractContentRequest
{
	public static final String GET_LICENSABLE_CONTENT = "get-licensable-content";

	private String userId;
	private String sport;
	private String contentType;

	public GetLicensableContentRequest()
	{
	}

	/**
	 * Arguments are stored as given, so any of the three may be null.
	 */
	public GetLicensableContentRequest(String userId, String sport, String contentType)
	{
		this.userId = userId;
		this.sport = sport;
		this.contentType = contentType;
	}


	@RequestObject.RequestParameter
	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	@RequestObject.RequestParameter
	public String getSport()
	{
		return sport;
	}

	public void setSport(String sport)
	{
		this.sport = sport;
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


	@Override
	@RequestObject.RequestParameter
	public String getAction()
	{
		return GET_LICENSABLE_CONTENT;
	}
}
