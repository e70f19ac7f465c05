package com.wellarel.commons.event;

/**
 *
 * <code>IClonableEvent</code> implementing objects can be cloned
 *                 clones are sent to listeners instead of original event
 *
 */
public interface IClonableEvent extends IEvent, Cloneable {

    IClonableEvent clone() throws CloneNotSupportedException;
}
