/*
 * Delivers events to listeners registered per event class: a listener on a class receives every
 * fired event that is an instance of it, including events of its subclasses. All sockets share one
 * map of listener lists. fire wraps delivery in the inherited preFire, prepEvent, isCanceled and
 * postFire hooks.
 */
package com.wellarel.commons.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 *
 * <code>MultiEventService</code> an event service handling a family of events: each event class has its own socket,
 *					and a fired event reaches the listeners of its own class and of every class it inherits from
 */
public class MultiEventService< Event extends IEvent > extends AbstractEventService< Event > implements IMultiEventService< Event > {

    private final Class< Event > eventClass;
    /**
     * The map keeps classes in the order their first listener was added, and that sets the
     * delivery order. A base-class list registered before a subclass list runs first.
     */
    private final Map< Class< ? >, List< IListener > > listeners = new LinkedHashMap< Class< ? >, List< IListener > >();

    /**
     * @param eventClass base class of the events handled by this service
     */
    public MultiEventService( Class< Event > eventClass ) {
        this.eventClass = eventClass;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean fire( Event event ) {
        boolean handled = preFire(event);

        if ( isCanceled(event) ) {
            return false;
        }

        // Iterating over copies lets a listener add or remove listeners during dispatch without a
        // ConcurrentModificationException. Such changes apply from the next fire.
        for ( Map.Entry< Class< ? >, List< IListener > > entry : new ArrayList< Map.Entry< Class< ? >, List< IListener > > >(listeners.entrySet()) ) {
            if ( !entry.getKey().isInstance(event) ) {
                continue;
            }
            for ( IListener listener : new LinkedList< IListener >(entry.getValue()) ) {
                // prepEvent runs once per listener, and a null result skips only that listener.
                Event ev = prepEvent(event);
                if ( ev == null ) {
                    continue;
                }

                listener.handle(ev);
                // Cancellation stops delivery at once and returns false without calling postFire.
                if ( isCanceled(ev) ) {
                    return false;
                }

                handled = true;
            }
        }

        handled = postFire(event, handled);

        return handled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final IEventSocket< Event > getSocket() {
        return getSocket(eventClass);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final < SocketEvent extends Event > IEventSocket< SocketEvent > getSocket( final Class< SocketEvent > cls ) {
        // Each call builds a new socket object, but all of them write to the same map. A listener
        // added through one socket can therefore be removed through another socket for the same
        // class.
        return new IEventSocket< SocketEvent >() {

            @Override
            public IListener< SocketEvent > addListener( IListener< SocketEvent > listener ) {
                List< IListener > list = listeners.get(cls);
                if ( list == null ) {
                    listeners.put(cls, list = new LinkedList< IListener >());
                }
                list.add(listener);
                return listener;
            }

            @Override
            public boolean removeListener( IListener< SocketEvent > listener ) {
                List< IListener > list = listeners.get(cls);
                // Returns false when the class never had listeners. A list emptied by removal
                // stays in the map.
                return list != null && list.remove(listener);
            }

        };
    }
}
