/*
 * Holds three share counts named for the New, Read and Opened statuses, each a required XML
 * attribute. There is no count for Sent, and the class derives nothing; it stores what the
 * constructor or setters give it.
 */
package com.wellarel.api.gooroo.xml;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class GoorooContentShareStatusCountResponse implements Serializable {
	
	private static final long serialVersionUID = 1L;

	@Attribute
	int newCount;
	
	@Attribute
	int readCount;
	
	@Attribute
	int openedCount;
	
	public GoorooContentShareStatusCountResponse() {}
	
	public GoorooContentShareStatusCountResponse(int newCount, int readCount, int openedCount) {
		
		this.newCount = newCount;
		this.readCount = readCount;
		this.openedCount = openedCount;
		
	}

	public int getNewCount() {
		return newCount;
	}

	public void setNewCount(int newCount) {
		this.newCount = newCount;
	}

	public int getReadCount() {
		return readCount;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public int getOpenedCount() {
		return openedCount;
	}

	public void setOpenedCount(int openedCount) {
		this.openedCount = openedCount;
	}

}
