/*
 * Feed filter values taken by the item-list and store-overview requests.
 */
package com.wellarel.api.contentStore.request;

public enum FeedType
{
    ALL, FREE, PREMIUM;
}
