package com.wellarel.commons.event;

/**
 *
 * <code>IEvent</code> events pass information from event producers to the event consumers
 *
 */
public interface IEvent {
}
