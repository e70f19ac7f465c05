/*
 * Holds the id attribute of a register-embed reply; strict=false lets Simple XML ignore any other
 * content in it.
 */
package com.wellarel.api.content.embed.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class RegisterEmbedResponse
{
	@Attribute
	private String id;

	public RegisterEmbedResponse()
	{
	}
	
	public RegisterEmbedResponse(String id)
	{
		this.id = id;
	}

	public String getId()
	{
		return id;
	}
	
}
