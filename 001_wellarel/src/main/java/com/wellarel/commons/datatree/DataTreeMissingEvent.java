package com.wellarel.commons.datatree;

import java.util.EventObject;

/**
 * Missing Event passed to listeners that are notified when a value asked of a
 * SparseReadDataTree is not loaded (yet).
 */

public class DataTreeMissingEvent extends EventObject {

    private String path;

    /**
     * Create an event indicating that a value is missing from a DataTree.
     *
     * @param source DataTree the value was asked of.
     * @param path Path (relative to the source) of the missing value.
     */
    public DataTreeMissingEvent(DataTree source, String path) {
        super(source);
        this.path = path;
    }

    /**
     * Get the path of the missing value.
     *
     * @return Path relative to the DataTree issuing the event.
     */
    public String getPath() {
        return path;
    }
}
