/*
 * Carries the id of a content share and a recipient count as two required XML attributes. Unlike
 * its neighbours it does not implement Serializable.
 */
package com.wellarel.api.gooroo.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class GoorooContentShareResponse {
	
	@Attribute
	private int contentShareId;
	
	@Attribute
	private int numRecipients;
	
	public GoorooContentShareResponse() { }
	
	public GoorooContentShareResponse(int contentShareId, int numRecipients) {
		this.contentShareId = contentShareId;
		this.numRecipients = numRecipients;
	}

	public int getContentShareId() {
		return contentShareId;
	}

	public void setContentShareId(int contentShareId) {
		this.contentShareId = contentShareId;
	}

	public int getNumRecipients() {
		return numRecipients;
	}

	public void setNumRecipients(int numRecipients) {
		this.numRecipients = numRecipients;
	}

}
