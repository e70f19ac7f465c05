package com.wellarel.commons.event;

/**
 *
 * <code>AbstractEventService</code> implements checks for IClonableEvent and ICancelableEvent
 *
 */
public abstract class AbstractEventService< Event extends IEvent > implements IEventService< Event > {

    /**
     * @return true if given event is cancelled
     */
    protected static < Event > boolean isCanceled( Event ev ) {
        return ev instanceof ICancelableEvent && ((ICancelableEvent) ev).isCancelled();
    }

    /**
     * called before firing event. Will NOT be called if given event is already cancelled
     *
     * @return true if event is handled otherwise (ie: no listener)
     */
    protected boolean preFire( Event event ) {
        return false;
    }

    /**
     * called after firing event. Will NOT be called if event was cancelled during firing process
     *
     * @param handled true if event was handled by a listener, false otherwise
     * @return true if event is handled otherwise (ie: no listener)
     */
    protected boolean postFire( Event event, boolean handled ) {
        return handled;
    }

    /**
     * prepares the event to fire. make a clone if event implements IClonableEvent
     */
    protected Event prepEvent( Event event ) {
        if ( event instanceof IClonableEvent ) {
            try {
                return (Event) ((IClonableEvent) event).clone();
            }
            catch (CloneNotSupportedException e) {
                return null;
            }
        }
        return event;
    }

}
