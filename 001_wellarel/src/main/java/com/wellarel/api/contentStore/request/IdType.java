/*
 * Kinds of id a fastdraw download request can name; UNKNOWN is that request's default.
 */
package com.wellarel.api.contentStore.request;

public enum IdType
{
    UNKNOWN, CONTENT, FASTTRADE;
}
