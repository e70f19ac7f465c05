package com.wellarel.commons.datatree;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A nested search for nodes or items with a specific value.
 */
public class DataTreeSearch {

    public ArrayList<DataTree> result = new ArrayList<DataTree>();

    private void doSearch (DataTree data, Object value, boolean incNodes) {
        for (Iterator<?> iter = data.iterator(); iter.hasNext();) {
            Object listItem = iter.next();
            if (listItem instanceof DataTree) {
                DataTree dt = (DataTree)listItem;
                if (incNodes && dt.getName().equals(value)) {
                    result.add(dt);
                }
                doSearch(dt, value, incNodes);
            } else if (value.equals(((Item) listItem).data)) {
                result.add(data);
            }
        }
    }

    /**
     * Search for the designated item or node.
     *
     * @param data DataTree to search.
     * @param value Name of node or value of item to find.
     */
    public DataTreeSearch(DataTree data, Object value) {
        doSearch(data, value, false);
    }

    /**
     * Search for the designated item or node.
     *
     * @param data DataTree to search.
     * @param value Name of node or value of item to find.
     * @param incNodes if true, include nodes matching the search.
     */
    public DataTreeSearch(DataTree data, Object value, boolean incNodes) {
        doSearch(data, value, incNodes);
    }
}
