package com.wellarel.commons.datatree;

import java.util.EventObject;

/**
 * Write Event passed to listeners that are notified when nodes or individual
 * data items in a DataTree are appended.
 */

public class DataTreeWriteEvent extends EventObject {

    private short type;
    private int offset;
    private String fullName;

    /**
     * Create an event indicating that some information has been written to a
     * DataTree,
     *
     * @param source DataTree issuing the event.
     * @param type Type of output written.
     * @param offset Offset of the start of the data written.
     * @param fullName Collection name of the data buffer just read or written.
     */
    public DataTreeWriteEvent(DataTree source, short type, int offset,
                              String fullName) {
        super(source);
        this.type = type;
        this.offset = offset;
        this.fullName = fullName;
    }

    /**
     * Get the offset of the data just written to the DataTree.
     *
     * @return int location in a file where the data was written.
     */
    public int getOffset() {
        return offset;
    }

    /**
     * Get the type of data just written to the DataTree.
     *
     * @return short indicating the type of data just written.
     */
    public short getType() {
        return type;
    }

    /**
     * Get the full collection name of the data that was just written.
     *
     * @return Full collection name of the data just read or written.
     */
    public String getFullName() {
        return fullName;
    }
}
