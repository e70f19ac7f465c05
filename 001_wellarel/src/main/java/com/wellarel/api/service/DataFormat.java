package com.wellarel.api.service;

/**
 * Represents the data format of content posted to/retrieved from the FastShareAPI.
 */
public enum DataFormat {
    /** Data is to be sent/received as binary */
    BINARY,
    /** Data is to be sent/received as XML */
    XML
}
