/*
 * Base for resource requests. It lazily signs a request with a hash of a hashable value, a
 * millisecond timestamp and the frame secret. getHash and getTime both call buildHash when their
 * field is unset, so whichever is read first fixes both values and the second read reuses them.
 * Subclasses change what is signed by overriding getHashableValue.
 */
package com.wellarel.api.drawframe.request;

import com.wellarel.api.webapi.RequestObject;
import com.wellarel.api.webapi.ResourceRequestObject;

import org.jasypt.digest.StandardStringDigester;

public class AbstractFrameResourceRequest implements
        ResourceRequestObject {

    private String frameId;
    private String frameSecret;
    private String resource;
    private long time;

    /**
     * Stays null, and time stays 0, whenever frameSecret is null, because buildHash returns early
     * in that case.
     */
    private String hash;

    protected AbstractFrameResourceRequest() {
    }

    public AbstractFrameResourceRequest(String frameId,
            String frameSecret, String resource) {
        this.frameId = frameId;
        this.frameSecret = frameSecret;
        this.resource = resource;
    }

    @Override
    public String getResourceTemplate() {
        // The placeholders carry the names of the frameId and resource properties.
        return "/frame/$frameId/$resource";
    }

    public String getFrameId() {
        return frameId;
    }

    public void setFrameId(String frameId) {
        this.frameId = frameId;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    @RequestObject.RequestParameter(optional = true)
    public String getHash() {
        if (hash == null) {
            buildHash();
        }
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    @RequestObject.RequestParameter(optional = true)
    public long getTime() {
        // Zero doubles as "not built yet", so a time explicitly set to 0 is replaced by the
        // current time on the next read.
        if (time == 0) {
            buildHash();
        }
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    private void buildHash() {
        if (frameSecret == null) {
            return;
        }
        // The timestamp is set before hashing so that the hash and the returned time describe the
        // same moment.
        time = System.currentTimeMillis();
        // For example, frameId "f1", time 1000 and secret "s" give the input "f11000s".
        String toHash = String.format("%s%d%s", getHashableValue(), time,
                frameSecret);
        StandardStringDigester digester = new StandardStringDigester();
        digester.setAlgorithm("MD5");
        this.hash = digester.digest(toHash);
    }

    protected String getHashableValue() {
        return frameId;
    }
}
