package com.wellarel.commons.event;

/**
 *
 * <code>IListener</code> receives and processes events
 *
 */
public interface IListener< Event extends IEvent > {

    /**
     * handle given event
     *
     * @param event Fired event
     */
    void handle( Event event );
}
