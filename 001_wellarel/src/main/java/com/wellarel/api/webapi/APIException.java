package com.wellarel.api.webapi;

import java.io.IOException;

/**
 * Thrown when a request to a remote API can not be built or served.
 */
public class APIException extends IOException {

    public APIException(String message) {
        super(message);
    }

    public APIException(String message, Throwable cause) {
        super(message, cause);
    }
}
