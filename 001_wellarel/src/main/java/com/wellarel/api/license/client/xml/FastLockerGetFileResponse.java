/*
 * Moves a file's bytes through XML as a Base64 text element, alongside a required format
 * attribute. The raw bytes live in data, which is not serialized. The Simple XML lifecycle hooks
 * convert between data and encoded around each read and write. Callers work with getData and
 * setData, while encoded normally holds text only during a read or write.
 */
package com.wellarel.api.license.client.xml;

import com.wellarel.api.service.DataFormat;

import org.apache.commons.codec.binary.Base64;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Complete;
import org.simpleframework.xml.core.Persist;

@Root
public class FastLockerGetFileResponse {
	
	@Element
	private String encoded;
	/**
	 * Not annotated, so the serializer never sees it directly; prepare and commit move it to and
	 * from encoded.
	 */
	private byte[] data;
	
	@Attribute
	private DataFormat format;
	
	public FastLockerGetFileResponse() {
		
	}

	public FastLockerGetFileResponse(byte[] data, DataFormat format) {
		this.data = data;
		this.format = format;
	}

	public DataFormat getFormat() {
		return format;
	}

	public void setFormat(DataFormat format) {
		this.format = format;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
	
	public void setEncoding(String encoded) {
		this.encoded = encoded;
	}
	
	public String getEncoding() {
		return this.encoded;
	}

    /**
     * Runs after deserialization fills encoded. It decodes the text into data and then clears
     * encoded, so the Base64 copy is not kept alongside the bytes.
     */
    @Commit
    public void commit(){
    	Base64 decoder = new Base64();
    	data = decoder.decode(encoded);
    	encoded = null;
    }

    /**
     * Runs before serialization, so the encoded element is written from whatever data holds at
     * that moment.
     */
    @Persist
    public void prepare(){
    	Base64 encoder = new Base64();
    	encoded = encoder.encodeToString(data);
    }

    /**
     * Runs after serialization finishes and discards the encoded text that prepare produced.
     */
    @Complete
    public void release(){
    	encoded = null;
    }

}
