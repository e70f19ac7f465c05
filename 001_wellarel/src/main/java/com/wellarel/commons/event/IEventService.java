package com.wellarel.commons.event;

/**
 *
 * <code>IEventService</code> 	service allows to send events to listeners
 *
 */
public interface IEventService< Event extends IEvent > {

    /**
     * Fires given event to listeners
     *
     * @param event The event to fire
     * @return true event was handled, false otherwise
     */
    boolean fire( Event event );

    /**
     * @return a socket allowing adding/removing listeners for THIS event only
     */
    IEventSocket< Event > getSocket();
}
