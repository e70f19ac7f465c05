package com.wellarel.commons.event;

/**
 *
 * <code>ICancelableEvent</code> implementing objects can be cancellable
 *					event cancellation should not allow more listeners to process the same event
 *
 */
public interface ICancelableEvent extends IEvent {

    boolean isCancelled();
}
