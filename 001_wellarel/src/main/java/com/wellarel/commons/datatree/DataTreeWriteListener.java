package com.wellarel.commons.datatree;

import java.util.EventListener;

/**
 * DataTree write listeners are notified any time a DataTree node or data item
 * is written to. This notification occurs thru the normal event handling
 * mechanism.
 */

public interface DataTreeWriteListener extends EventListener {

    /**
     * Notify listeners when a DataTree node or individual data item has been
     * written out.
     *
     * @param changeEvent DataTreeWriteEvent containing information related to the
     * write, such as where the data was written and what type of data it was.
     */
    public void notifyWrite(DataTreeWriteEvent changeEvent);
}
