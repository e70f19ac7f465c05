package com.wellarel.commons.event;

/**
 *
 * <code>IEventBinder</code> register and unregister hooked listeners from given objects
 *
 */
public interface IEventBinder {

    /**
     * @return returns null if given object is null
     */
    < ObjectType > ObjectType addListenersFor( ObjectType o );

    /**
     * @return returns false if none removed or given objects is null
     */
    boolean removeListenersFor( Object o );

}
