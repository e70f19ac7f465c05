package com.wellarel.commons.datatree;

import java.util.EventObject;

/**
 * Change Event passed to listeners that are notified when an item of a
 * DataTree (or of one of its subtrees) is added, changed or deleted.
 */

public class DataTreeChangedEvent extends EventObject {

    private Item item;

    /**
     * Create an event indicating that an item of a DataTree has changed.
     *
     * @param source DataTree issuing the event.
     * @param item Item that was added, changed or deleted.
     */
    public DataTreeChangedEvent(DataTree source, Item item) {
        super(source);
        this.item = item;
    }

    /**
     * Get the item that has changed.
     *
     * @return Item that was added, changed or deleted.
     */
    public Item getItem() {
        return item;
    }
}
