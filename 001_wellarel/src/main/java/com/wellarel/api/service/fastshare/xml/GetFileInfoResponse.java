package com.wellarel.api.service.fastshare.xml;

import com.wellarel.api.service.StatusResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents the server's information about a FastShare file.
 */
@Root(strict = false)
public class GetFileInfoResponse {
    /** The status of the request */
    @Element
    private StatusResponse statusResponse;
    /** The FastShare file; absent when the status is not OK */
    @Element(required = false)
    private FastShareFileEx fileInfo;

    /**
     * Returns the status of the request
     * @return The status of the request
     */
    public StatusResponse getStatusResponse() {
        return statusResponse;
    }

    /**
     * Returns the FastShare file
     * @return The FastShare file, or null
     */
    public FastShareFileEx getFileInfo() {
        return fileInfo;
    }
}
