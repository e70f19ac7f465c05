package com.wellarel.commons.datatree;

import java.util.EventListener;

/**
 * <p>Title: WellaRel Commons</p>
 * <p>Description: Maintains a Hierarchical Memory Tree of User Data</p>
 */

public interface DataTreeChangedListener extends EventListener {

    /**
     * Do some processing when a DataTree notifies registered listeners that one
     * of its values has changed.
     *
     * @param event DataTreeChangedEvent containing info about the event.
     */
    public void dataTreeChanged(DataTreeChangedEvent event);
}
