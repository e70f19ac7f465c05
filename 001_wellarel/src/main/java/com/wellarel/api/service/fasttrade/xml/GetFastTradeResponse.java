/*
 * Holder that pairs a byte array with the DataFormat it is in; the array is stored by reference,
 * not copied.
 */
package com.wellarel.api.service.fasttrade.xml;

import com.wellarel.api.service.DataFormat;

public class GetFastTradeResponse {

	private byte[] data;
	private DataFormat format;

	public GetFastTradeResponse(byte[] data, DataFormat format) {
		this.data = data;
		this.format = format;
	}

	public byte[] getData() {
		return data;
	}

	public DataFormat getFormat() {
		return format;
	}
}
