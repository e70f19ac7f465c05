package com.wellarel.commons.datatree;

import java.util.EventListener;

/**
 * Interface for data getting methods.
 */
public interface DataTreeMissingListener extends EventListener {

    /**
     * Do processing when a DataTree notifies registered listeners that a value
     * is missing.
     *
     * @param dataEvent DataTreeMissingEvent containing info about the event.
     * @returns true if an appropriate data value has been found.
     */
    public boolean dataTreeMissing(DataTreeMissingEvent dataEvent);
}
