package com.wellarel.api.service;

/**
 * Represents typical status values for FastShareAPI response messages.
 */
public enum Status {
    /** Response status unknown */
    UNKNOWN,
    /** Operation succeeded */
    OK,
    /** Operation failed */
    ERROR,
    /** Requested entity does not exist */
    NULL,
    /** Invalid parameters or invalid data */
    INVALID,
    /** A duplicate entity exists */
    DUPLICATE
}
