/*
 * Carries the available locker files in two parallel forms: raw strings and parsed
 * FastLockerFileInfo objects. Each setter rebuilds the other list from the one passed in, dropping
 * any entry whose isValidData check fails. Reading XML writes the annotated fields directly,
 * without the setters, so after deserialization only the lists present in the document are filled.
 */
package com.wellarel.api.license.client.xml;

import com.wellarel.commons.fastlocker.FastLockerFileInfo;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class FastLockerAvailableFilesResponse {
	
	@ElementList(required=false)
	private List<String> fileInfoList;
	@ElementList(required=false)
	private List<FastLockerFileInfo> fastLockerFileInfos;

	public FastLockerAvailableFilesResponse() {
	
	}

	public List<String> getFileInfoList() {
		return fileInfoList;
	}

	/**
	 * Parses each string into a FastLockerFileInfo. With strings "a" and "b" where only "b" parses
	 * as valid, fileInfoList keeps both and fastLockerFileInfos holds one item. A null list is
	 * assigned first and then throws NullPointerException in the loop.
	 */
	public void setFileInfoList(List<String> fileInfoList) {
		this.fileInfoList = fileInfoList;
		fastLockerFileInfos = new ArrayList<FastLockerFileInfo>();
		for(String infoString: fileInfoList) {
			FastLockerFileInfo info = new FastLockerFileInfo(infoString);
			if (info.isValidData())
				fastLockerFileInfos.add(info);
		}
	}
	
	public List<FastLockerFileInfo> getFastLockerFileInfos() {
		return fastLockerFileInfos;
	}

	/**
	 * Writes each valid item back with toString, so invalid items stay in fastLockerFileInfos but
	 * never reach fileInfoList.
	 */
	public void setFastLockerFileInfos(List<FastLockerFileInfo> fastLockerFileInfos) {
		this.fastLockerFileInfos = fastLockerFileInfos;
		this.fileInfoList = new ArrayList<String>();
		for(FastLockerFileInfo fileInfo : fastLockerFileInfos) {
			if (fileInfo.isValidData())
				this.fileInfoList.add(fileInfo.toString());
		}
	}

	
	
}
