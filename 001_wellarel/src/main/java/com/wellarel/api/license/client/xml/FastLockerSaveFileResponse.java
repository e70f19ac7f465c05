/*
 * Wraps the saved file's descriptor string as a savedFileInfo element. It is read through
 * constructor injection, written through the annotated getter, and parsed on demand.
 */
package com.wellarel.api.license.client.xml;

import com.wellarel.commons.fastlocker.FastLockerFileInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class FastLockerSaveFileResponse {
	private final String savedFileInfo; 
	
	/**
	 * The parameter's element name must match the getter's annotation so the deserializer can map
	 * the element to this constructor and the field can stay final.
	 */
	public FastLockerSaveFileResponse(@Element(name="savedFileInfo") String fileInfo) {
		this.savedFileInfo = fileInfo;
	}
	
	@Element(name="savedFileInfo")
	public String getSavedFileInfo() {
		return savedFileInfo;
	}
	
	/**
	 * Builds a new FastLockerFileInfo on each call; nothing is cached.
	 */
	public FastLockerFileInfo getFastLockerFileInfo() {
		return new FastLockerFileInfo(savedFileInfo);
	}
	
	

}
