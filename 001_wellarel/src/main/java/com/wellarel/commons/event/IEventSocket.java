/*
 * Lets code register and remove listeners for one event type; removal returns a boolean.
 */
package com.wellarel.commons.event;

/**
 *
 * <code>IEventSocket</code> allows adding/removal listeners
 *
 */
public interface IEventSocket< Event extends IEvent > {

    IListener< Event > addListener( IListener< Event > listener );

    boolean removeListener( IListener< Event > listener );
}
