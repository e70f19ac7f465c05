/*
 * Holds one named, typed value in a DataTree together with its creation time and its archive and
 * delete flags. Each constructor picks the Type constant from the Java class of its argument, or
 * takes one explicitly. When the item has a parent, the setters for name, data, type and
 * timestamp, and markDeleted, call the parent's fireContentsChanged after the change. The full
 * dotted name is built by walking the parent chain. Equality compares name, type, deleted flag and
 * value, with arrays compared element by element.
 */
package com.wellarel.commons.datatree;

import java.awt.Image;
import java.util.Date;

public final class Item {
    /**
     * Fields are package-private, so code in the same package can read and write them directly,
     * bypassing the setters and their change notifications.
     */
    String name;
    DataTree parent;
    Object data;
    /**
     * One of the Type constants; the typed constructors set it to match the argument class, while
     * setType and the two-argument constructor accept any value without checking it against data.
     */
    short type;
    /**
     * Milliseconds since the epoch from System.currentTimeMillis, taken at construction or
     * deletion unless set explicitly.
     */
    long timestamp;
    boolean archive = false;
    boolean delete = false;

    /**
     * Each typed constructor stores the argument reference itself and leaves name and parent null.
     */
    public Item(String data) {
        this.data = data;
        this.type = Type.STRING;
        this.timestamp = System.currentTimeMillis();
    }

    public Item(String[] data) {
        this.data = data;
        this.type = Type.STRINGARRAY;
        this.timestamp = System.currentTimeMillis();
    }

    public Item(Integer[] data) {
        this.data = data;
        this.type = Type.INTEGERARRAY;
        this.timestamp = System.currentTimeMillis();
    }
    
    public Item(Boolean data) {
        this.data = data;
        this.type = Type.BOOLEAN;
        this.timestamp = System.currentTimeMillis();
    }

    public Item(Byte data) {
        this.data = data;
        this.type = Type.BYTE;
        this.timestamp = System.currentTimeMillis();
    }

    public Item(Character data) {
        this.data = data;
        this.type = Type.CHARACTER;
        this.timestamp = System.currentTimeMillis();
    }

    public Item(Short data) {
        this.data = data;
        this.type = Type.SHORT;
        this.timestamp = System.currentTimeMillis();
    }

    public Item(Integer data) {
        this.data = data;
        this.type = Type.INTEGER;
        this.timestamp = System.currentTimeMillis();
    }

    public Item(Long data) {
        this.data = data;
        this.type = Type.LONG;
        this.timestamp = System.currentTimeMillis();
    }

    public Item(Float data) {
        this.data = data;
        this.type = Type.FLOAT;
        this.timestamp = System.currentTimeMillis();
    }

    public Item(Double data) {
        this.data = data;
        this.type = Type.DOUBLE;
        this.timestamp = System.currentTimeMillis();
    }

    public Item(Date data) {
        this.data = data;
        this.type = Type.DATE;
        this.timestamp = System.currentTimeMillis();
    }

    public Item(Image data) {
        this.data = data;
        this.type = Type.IMAGE;
        this.timestamp = System.currentTimeMillis();
    }

    public Item(byte[] data) {
        this.data = data;
        this.type = Type.BYTE_ARRAY;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * Lets the caller pair any object with any type code; nothing checks that they agree.
     */
    public Item(Object data, short type) {
        this.data = data;
        this.type = type;
        this.timestamp = System.currentTimeMillis();
    }
    
    /**
     * Sets every field as given, including timestamp and flags, without reading the clock or
     * notifying the parent.
     */
    Item(Object data, short type, String name, DataTree parent, long timestamp, boolean archive, boolean delete) {
        this.data = data;
        this.type = type;
        this.name = name;
        this.parent = parent;
        this.timestamp = timestamp;
        this.archive = archive;
        this.delete = delete;
    }

    /**
     * The copy takes the source's type, timestamp and flags but gets no name or parent, so it is
     * not attached to any tree.
     */
    public Item(Item item) {
        switch (item.type) {
            case Type.STRINGARRAY:
                // String and Integer arrays go into new arrays so that replacing an element in one
                // item leaves the other unchanged; the elements themselves and every other data
                // kind stay shared.
                data = new String[((String[]) item.data).length];
                System.arraycopy(item.data, 0, data, 0, ((String[]) item.data).length);
                break;
            case Type.INTEGERARRAY:
                data = new Integer[((Integer[]) item.data).length];
                System.arraycopy(item.data, 0, data, 0, ((Integer[]) item.data).length);
                break;
            default:
                data = item.data;
        }
        this.type = item.type;
        this.timestamp = item.timestamp;
        this.archive = item.archive;
        this.delete = item.delete;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Item item = (Item) o;

        // Names are compared null-safely, so two unnamed items can still be equal.
        if (name != null ? !name.equals(item.name) : item.name != null)
            return false;

        // object must be of same type
        if (type != item.type)
            return false;

        // object status must be same
        if (delete != item.delete)
            return false;

        // These three checks leave both values non-null for the comparisons below; archive and
        // timestamp take no part in equality.
        if (data == null && item.data == null) {
            return true;
        }

        if (data != null && item.data == null) {
            return false;
        }

        if (data == null && item.data != null) {
            return false;
        }

        // Byte arrays are compared byte by byte here because a primitive array cannot be cast to
        // Object[] in the branch below.
        if (data.getClass().equals(byte[].class)) {
            if (((byte[]) data).length != ((byte[]) item.data).length)
                return false;
            for (int i = 0; i < ((byte[]) data).length; i++) {
                if (((byte[]) data)[i] != ((byte[]) item.data)[i]) {
                    return false;
                }
            }
            return true;
        }
        // Other arrays, such as String[] or Integer[], are compared by length and then pair by
        // pair with equals, treating two null elements as equal.
        if (data.getClass().isArray()) {
            if (((Object[]) data).length != ((Object[]) item.data).length)
                return false;
            for (int i = 0; i < ((Object[]) data).length; i++) {
                Object o1 = ((Object[]) data)[i];
                Object o2 = ((Object[]) item.data)[i];
                if (o1 != null ? !o1.equals(o2) : o2 != null)
                    return false;
            }
            return true;
        }
        return data.equals(item.data);
    }

    @Override
    public int hashCode() {
        // Only the name is hashed; items equal under equals always have equal names, so they share
        // a hash code.
        return name != null ? name.hashCode() : 0;
    }

    /**
     * Overridden to return the name of an item (last component of the path
     * without delimiters).
     */
    @Override
    public String toString() {
        return getName();
    }

    /**
     * Appends a string representation of the item to a StringBuilder, <i>without</i>
     * any subtree items, as a line of the form <code> fullName=data</code>.
     *
     * @param buffer StringBuilder buffer to append the representation to
     */
    public StringBuilder toStringBuilder(StringBuilder buffer) {
        return buffer.append(' ').append(getFullName()).append('=').append(String.valueOf(data))
                .append('\n');
    }

    /**
     * Returns fully qualified name of the item (i.e. the path to it, including
     * the path of its parent).
     *
     * @return complete path to the item as a String
     */
    public String getFullName() {
        // Starts from the item's own name and prepends each ancestor's name and a dot, skipping
        // ancestors with an empty name; for item x under tree b under tree a under an unnamed
        // root, the result is a.b.x.
        StringBuilder sb = new StringBuilder(name);
        DataTree tree = parent;
        while (tree != null) {
            if (tree.name.length() > 0) {
                sb.insert(0, '.');
                sb.insert(0, tree.name);
            }
            tree = tree.parent;
        }
        return sb.toString();
    }

    /**
     * Returns the name of an item (last component of the path without delimiters).
     * 
     * @return name of the item
     */
    public String getName() {
        return name;
    }

    public DataTree getParent() {
        return parent;
    }

    /**
     * Sets the name of an item. The name can not contain the character <code>.</code>
     *
     * @param name new name of the item
     */
    public void setName(String name) {
        // A dot is rejected because getFullName uses it to join path components.
        if (name.indexOf('.') != -1) {
            throw new IllegalArgumentException("name must not contain '.' : " + name);
        }
        this.name = name;
        if (parent != null) {
            // The parent learns of the change via fireContentsChanged; an item with no parent
            // changes without any notification.
            parent.fireContentsChanged(this);
        }
    }

    /**
     * Gets the data object held by the Item.
     *
     * @return data Object of the Item
     */
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
    	this.data = data;
        if (parent != null) {
            parent.fireContentsChanged(this);
        }
    }


    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
        if (parent != null) {
            parent.fireContentsChanged(this);
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        if (parent != null) {
            parent.fireContentsChanged(this);
        }
    }

    public boolean isArchive() {
        return archive;
    }

    public boolean isDeleted() {
        return delete;
    }

    /**
     * Runs only once: a second call finds delete already true and does nothing.
     */
    public void markDeleted() {
        if (!delete) {
            delete = true;
            archive = true;
            // The value becomes an empty STRING, the item is flagged archived as well as deleted,
            // and the timestamp is renewed before the parent is notified.
            data = "";
            type = Type.STRING;
            timestamp = System.currentTimeMillis();
            if (parent != null) {
                parent.fireContentsChanged(this);
            }
        }
    }

    public void setArchive(boolean archive) {
        // Unlike the other setters, this one does not call fireContentsChanged.
        this.archive = archive;
    }

}
