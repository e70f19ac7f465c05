/*
 * Serializable XML wrapper that holds message logs keyed by string, written and read by Simple XML
 * as one map element.
 */
package com.wellarel.api.messaging.xml;

import java.io.Serializable;
import java.util.Map;

import org.simpleframework.xml.ElementMap;
import org.simpleframework.xml.Root;

@Root
public class MapMessageLogResponse implements Serializable {

    /**
     * Optional, so a missing map element leaves the field null.
     */
    @ElementMap(required = false)
    private Map<String, MessageLog> messageLogMap;

    private MapMessageLogResponse() {
        super();
    }

    public MapMessageLogResponse(Map<String, MessageLog> messageLogMap) {
        this.messageLogMap = messageLogMap;
    }

    public Map<String, MessageLog> getMessageLogMap() {
        return messageLogMap;
    }
}
