package com.wellarel.commons.event;

/**
 *
 * <code>IMultiEventService</code> allowing extensions for the event services (namely event services that handle more than 1 event type)
 */
public interface IMultiEventService< Event extends IEvent > extends IEventService< Event > {

    public < SocketEvent extends Event > IEventSocket< SocketEvent > getSocket( Class< SocketEvent > cls );

}
