/*
 * Client for the embed calls of the content API. It points its connectors at the /api/content path
 * with version 2.0 and signs requests with a ContentSignatureConfig built from the app id and key.
 * Each call is sent as a POST through the inherited connector. registerEmbed returns a response
 * holding an id, and getEmbedData maps its reply onto FastDrawContent.
 */
package com.wellarel.api.content.embed;

import com.wellarel.api.content.ContentSignatureConfig;
import com.wellarel.api.content.embed.request.GetEmbedDataRequest;
import com.wellarel.api.content.embed.request.RegisterEmbedRequest;
import com.wellarel.api.content.embed.xml.RegisterEmbedResponse;
import com.wellarel.api.contentStore.xml.FastDrawContent;
import com.wellarel.api.webapi.AbstractAPIClient;
import com.wellarel.api.webapi.SignatureConfig;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;

public class EmbedAPIClient extends AbstractAPIClient
{
	/**
	 * Version string handed to initConnectors together with the /api/content path.
	 */
	public static final String API_VERSION = "2.0";

	public EmbedAPIClient(String url, String appId, String key)
		throws GeneralSecurityException
	{
		super(url, appId, key);
	}

	@Override
	protected void initConnectors()
		throws GeneralSecurityException
	{
		initConnectors("/api/content", API_VERSION);
	}

	@Override
	protected SignatureConfig createSignatureConfig(String appId, Key key)
	{
		return new ContentSignatureConfig(appId, key);
	}

	public RegisterEmbedResponse registerEmbed(RegisterEmbedRequest.Mode mode, int embeddableId, String websiteUrl, String userTrackingToken)
		throws IOException
	{
		// All four arguments are copied into the request unchanged, so nulls are passed on as they
		// are.
		return getConnector().post(new RegisterEmbedRequest(mode, embeddableId, websiteUrl, userTrackingToken), RegisterEmbedResponse.class);
	}

	public FastDrawContent getEmbedData(String id)
		throws IOException
	{
		return getConnector().post(new GetEmbedDataRequest(id), FastDrawContent.class);
	}
}
