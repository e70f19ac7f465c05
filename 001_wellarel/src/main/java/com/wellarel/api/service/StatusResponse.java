/*
 * Serializable, non-strict Simple mapping that holds a required status attribute and an optional
 * message.
 */
package com.wellarel.api.service;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Status of a service call, with an optional message.
 */
@Root(strict=false)
public class StatusResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @Attribute
    private Status status;

    @Attribute(required=false)
    private String message;

    /**
     * The no-arg constructor exists for deserialization. The one-argument constructor leaves
     * message null, and no setter exists to add one later.
     */
    public StatusResponse() {}

    public StatusResponse(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

}
