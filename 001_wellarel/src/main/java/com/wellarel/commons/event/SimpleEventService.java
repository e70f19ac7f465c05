/*
 * Sends an event to a lazily created listener list that is filled through an inner socket sharing
 * that list. fire calls preFire, stops if the event is cancelled, gives each listener its own
 * prepared event and stops early if a listener cancels it; otherwise postFire decides the result.
 */
package com.wellarel.commons.event;

import java.util.LinkedList;
import java.util.List;

/**
 *
 * <code>SimpleEventService</code> a simple implementing of a event service
 */
public class SimpleEventService< Event extends IEvent > extends AbstractEventService< Event > {

    private List< IListener< Event > > listeners;
    private IEventSocket< Event > socket;

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean fire( Event event ) {
        boolean handled = preFire(event);

        if ( isCanceled(event) ) {
            return false;
        }

        // Iterating over a copy lets listeners add or remove listeners while handling, without a
        // ConcurrentModificationException.
        for ( IListener< Event > listener : new LinkedList< IListener< Event > >(getListeners()) ) {
            Event ev = prepEvent(event);
            // A failed clone skips only this listener and does not mark the event handled.
            if ( ev == null ) {
                continue;
            }

            listener.handle(ev);
            // Checks the copy this listener received, then returns at once, skipping the remaining
            // listeners and postFire.
            if ( isCanceled(ev) ) {
                return false;
            }

            handled = true;
        }

        handled = postFire(event, handled);

        return handled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final IEventSocket< Event > getSocket() {
        if ( socket == null ) {
            socket = new EventSocket();
        }

        return socket;
    }

    private List< IListener< Event > > getListeners() {
        if ( listeners == null ) {
            listeners = new LinkedList< IListener< Event > >();
        }
        return listeners;
    }

    private class EventSocket implements IEventSocket< Event > {

        @Override
        public IListener< Event > addListener( IListener< Event > listener ) {
            getListeners().add(listener);
            return listener;
        }

        @Override
        public boolean removeListener( IListener< Event > listener ) {
            return getListeners().remove(listener);
        }

    }
}
