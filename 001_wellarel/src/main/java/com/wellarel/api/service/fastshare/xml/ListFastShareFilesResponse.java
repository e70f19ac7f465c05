package com.wellarel.api.service.fastshare.xml;

import com.wellarel.api.service.StatusResponse;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Represents the FastShare files of a product/feature.
 */
@Root(strict = false)
public class ListFastShareFilesResponse {
    /** The status of the request */
    @Element
    private StatusResponse statusResponse;
    /** The FastShare files */
    @ElementList(entry = "file", required = false)
    private List<FastShareFileEx> files;

    /**
     * Returns the status of the request
     * @return The status of the request
     */
    public StatusResponse getStatusResponse() {
        return statusResponse;
    }

    /**
     * Returns the FastShare files
     * @return The FastShare files
     */
    public List<FastShareFileEx> getFiles() {
        return files;
    }
}
