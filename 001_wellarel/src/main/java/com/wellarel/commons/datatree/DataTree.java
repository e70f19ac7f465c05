/*
 * Keeps a tree of named values addressed by dot-separated paths, where each level maps a key
 * either to an Item leaf or to a child DataTree, and converts the whole tree to a binary stream
 * and back. Writes walk the path in put(String, Item), creating missing subtrees and firing change
 * events that climb through every ancestor; reads walk it in get and hide items flagged deleted.
 * Deletion is soft: items get a delete flag and a removed subtree is replaced by a type -2 marker
 * item, and size, merging and the copy methods all take these into account. Serialising emits a
 * header, the nested tree body and then a string index collected by a StringDirectory shared
 * across the body, and reading expects exactly that order.
 */
package com.wellarel.commons.datatree;

import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * One node of the tree; a root has a null parent and, from the no-argument constructor, an empty
 * name, which getFullName skips so full names start at the first named level.
 */
public class DataTree implements Iterable<Object> {
    // File header
    public final static int VERSION = 3;
    /**
     * Written as the first int of every stream and checked first by read, where any other value
     * fails with an IOException; read also rejects a stored version above VERSION but accepts
     * equal or lower ones.
     */
    public final static int MAGIC_NUMBER = -634772498;
    /**
     * Path separator: "a.b.c" addresses item c inside subtree b inside subtree a, which is why
     * setName refuses names containing it.
     */
    public final static char DOT = '.';
    String name;
    DataTree parent;
    /**
     * Children keyed by their local name; each value is either an Item leaf or a DataTree subtree,
     * and a later put of the other kind under the same key replaces it.
     */
    HashMap<String, Object> node;
    /**
     * Holds both change and write listeners in one list, told apart by the class token each was
     * registered with.
     */
    EventListenerList listenerList;
    // Archive statistics only
    int dataSize;

    public DataTree() {
        this("", null);
    }

    /**
     * Does not register the new tree in the parent's map; put and putDataTree do that after
     * creating it.
     */
    public DataTree(String name,
                    DataTree parent) {
        node = new HashMap<String, Object>();
        listenerList = new EventListenerList();
        this.name = name;
        this.parent = parent;
    }

    public void addListDataListener(DataTreeChangedListener l) {
        listenerList.add(DataTreeChangedListener.class, l);
    }

    public void removeListDataListener(DataTreeChangedListener l) {
        listenerList.remove(DataTreeChangedListener.class, l);
    }

    /**
     * Notifies this tree's change listeners, then repeats on each ancestor, so a listener on the
     * root hears about changes anywhere below it. Each event's source is the tree the listener is
     * attached to, not necessarily the tree that changed.
     */
    void fireContentsChanged(Item item) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // EventListenerList keeps (class, listener) pairs in one flat array, hence the step of
            // two and the check of the even slot.
            if (listeners[i] == DataTreeChangedListener.class) {
                ((DataTreeChangedListener) listeners[i + 1]).dataTreeChanged(new DataTreeChangedEvent(this, item));
            }
        }
        if (parent != null) {
            parent.fireContentsChanged(item);
        }
    }

    public void addWriteListener(DataTreeWriteListener l) {
        listenerList.add(DataTreeWriteListener.class, l);
    }

    public void removeWriteListener(DataTreeWriteListener l) {
        listenerList.remove(DataTreeWriteListener.class, l);
    }

    /**
     * Reports a serialisation stage with the byte offset reached in the output; the full name is
     * computed once here and passed unchanged to every ancestor's listeners.
     */
    public void fireWriteEvent(short type, int offset) {
        fireWriteEvent(type, offset, getFullName());
    }

    private void fireWriteEvent(short type, int offset, String fullname) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == DataTreeWriteListener.class) {
                ((DataTreeWriteListener) listeners[i + 1]).notifyWrite(new DataTreeWriteEvent(this, type, offset, fullname));
            }
        }
        if (parent != null) {
            parent.fireWriteEvent(type, offset, fullname);
        }
    }

    /**
     * Compares only name and the children map, so parent, listeners and dataSize play no part;
     * subtrees compare recursively through the map, items through Item's own equals.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DataTree dataTree = (DataTree) o;

        if (name != null ? !name.equals(dataTree.name) : dataTree.name != null) return false;
        if (node != null ? !node.equals(dataTree.node) : dataTree.node != null) return false;

        return true;
    }

    /**
     * Combines the same two fields equals uses, keeping hash codes consistent with equality.
     */
    public int hashCode() {
        int result;
        result = (name != null ? name.hashCode() : 0);
        result = 31 * result + (node != null ? node.hashCode() : 0);
        return result;
    }

    /**
     * Dispatches on the runtime type to the matching typed overload; an Item is stored as given,
     * every other listed type is wrapped in a new Item, and any unlisted type throws
     * UnsupportedOperationException naming the key and class.
     */
    public synchronized void put(String key,
                                 Object v) {
        if (v instanceof Date) put(key, (Date) v);
        else if (v instanceof String[]) put(key, (String[]) v);
        else if (v instanceof String) put(key, (String) v);
        else if (v instanceof Boolean) put(key, (Boolean) v);
        else if (v instanceof Byte) put(key, (Byte) v);
        else if (v instanceof Character) put(key, (Character) v);
        else if (v instanceof Short) put(key, (Short) v);
        else if (v instanceof Integer) put(key, (Integer) v);
        else if (v instanceof Integer[]) put(key, (Integer[]) v);
        else if (v instanceof Long) put(key, (Long) v);
        else if (v instanceof Float) put(key, (Float) v);
        else if (v instanceof Double) put(key, (Double) v);
        else if (v instanceof Image) put(key, (Image) v);
        else if (v instanceof byte[]) put(key, (byte[]) v);
        else if (v instanceof Item) put(key, (Item) v);
        else throw new UnsupportedOperationException(key + ": " + v.getClass().getName());
    }

    public synchronized void put(String key,
                                 String v) {
        // Every typed overload only wraps the value and defers to put(String, Item), which does
        // the path walk, in-place update and change events.
        put(key, new Item(v));
    }

    public synchronized void put(String key,
                                 String[] v) {
        put(key, new Item(v));
    }

    public synchronized void put(String key,
                                 Boolean v) {
        put(key, new Item(v));
    }

    public synchronized void put(String key,
                                 Byte v) {
        put(key, new Item(v));
    }

    public synchronized void put(String key,
                                 Character v) {
        put(key, new Item(v));
    }

    public synchronized void put(String key,
                                 Short v) {
        put(key, new Item(v));
    }

    public synchronized void put(String key,
                                 Integer v) {
        put(key, new Item(v));
    }

    public synchronized void put(String key,
                                 Integer[] v) {
        put(key, new Item(v));
    }

    public synchronized void put(String key,
                                 Long v) {
        put(key, new Item(v));
    }

    public synchronized void put(String key,
                                 Float v) {
        put(key, new Item(v));
    }

    public synchronized void put(String key,
                                 Double v) {
        put(key, new Item(v));
    }

    public synchronized void put(String key,
                                 Date v) {
        put(key, new Item(v));
    }

    public synchronized void put(String key,
                                 Image v) {
        put(key, new Item(v));
    }

    public synchronized void put(String key,
                                 byte[] v) {
        put(key, new Item(v));
    }

    /**
     * Walks the dotted path one segment per recursion level, creating missing subtrees, then
     * stores or updates the leaf. Returns the stored Item, or, when the item is null, the tree
     * reached at the end of the path, which putDataTree relies on.
     */
    protected synchronized Object put(String key,
                                      Item v) {
        int x = key.indexOf(DOT);
        // A leading dot is stripped, so ".a.b" is handled as "a.b".
        if (x == 0) {
            return put(key.substring(1), v);
        } else if (x < 0) {
            if (v != null) {
                v.name = key;
                Item old = (Item) node.get(key);
                // An existing item is updated in place rather than replaced, so other references
                // to that Item object stay valid; an equal value returns early without marking it
                // or firing an event.
                if (old != null) {
                    if (old.equals(v)) {
                        return old;
                    }
                    old.type = v.type;
                    old.data = v.data;
                    old.timestamp = v.timestamp;
                    old.delete = v.delete;
                    // Any real change marks the item for archiving, which hasArchive and
                    // copyFromArchive later look for.
                    old.archive = true;
                    fireContentsChanged(old);
                    return old;
                } else {
                    // A new item is adopted by this tree and marked for archiving before being
                    // announced.
                    v.parent = this;
                    v.archive = true;
                    node.put(key, v);
                    fireContentsChanged(v);
                }
                return v;
            } else {
                // Null item means the path ended here, so this tree is returned; putDataTree("x")
                // passes "x.null" and lands here inside subtree x without storing anything.
                return this;
            }
        }
        // We need to recursively traverse the node hierarchy to put the value we want
        String realKey = key.substring(0, x);
        String childStr = key.substring(x + 1);
        Object n = node.get(realKey);
        // If the next node doesn't exist yet, create it
        if (!(n instanceof DataTree)) {
            n = createSubtree(realKey);
            node.put(realKey, n);
        }
        return ((DataTree) n).put(childStr, v);
    }

    /**
     * Returns the subtree at the possibly dotted path, creating it and any missing ancestors; the
     * trailing ".null" segment just ends the walk.
     */
    public synchronized DataTree putDataTree(String key) {
        return (DataTree) put(key + ".null", (Item) null);
    }

    /**
     * Attaches an existing named tree as a direct child under its own name, first removing it from
     * its previous parent's map; an existing child of that name is replaced and no change event
     * fires.
     */
    public synchronized DataTree putDataTree(DataTree tree) {
        if (tree.getName() == null || tree.getName().length() < 1)
            throw new IllegalStateException("subTree name length must be > 0");
        // Remove a previously set DataTree first
        if (tree.parent != null) tree.parent.node.remove(tree.getName());
        tree.parent = this;
        node.put(tree.getName(), tree);
        return tree;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    /**
     * Like every typed getter, returns def when the path is missing, deleted or holds another
     * type; there is no conversion, so an item stored as Integer read through getLong yields def.
     */
    public String getString(String key,
                            String def) {
        Item v = (Item) get(key);
        if ((v == null) || !(v.data instanceof String)) return def;
        else return (String) v.data;
    }

    /**
     * Null-tolerant form used when the tree itself may be absent: a null tree yields def.
     */
    public static String getString(DataTree tree,
                                   String key,
                                   String def) {
        if (tree != null) return tree.getString(key, def);
        return def;
    }

    public String[] getStringArray(String key) {
        return getStringArray(key, null);
    }

    public String[] getStringArray(String key,
                                   String[] def) {
        Item v = (Item) get(key);
        if ((v == null) || !(v.data instanceof String[])) return def;
        else return (String[]) v.data;
    }

    public static String[] getStringArray(DataTree tree,
                                          String key,
                                          String[] def) {
        if (tree != null) return tree.getStringArray(key, def);
        return def;
    }

    public Integer[] getIntegerArray(String key) {
        return getIntegerArray(key, null);
    }

    /**
     * Returns the stored array itself, so changes to its elements affect the tree's value without
     * any event.
     */
    public Integer[] getIntegerArray(String key,
                                     Integer[] def) {
        Item v = (Item) get(key);
        if ((v == null) || !(v.data instanceof Integer[])) return def;
        else return (Integer[]) v.data;
    }

    public static Integer[] getIntegerArray(DataTree tree,
                                            String key,
                                            Integer[] def) {
        if (tree != null) return tree.getIntegerArray(key, def);
        return def;
    }

    public Boolean getBoolean(String key) {
        return getBoolean(key, null);
    }

    public Boolean getBoolean(String key,
                              Boolean def) {
        Item v = (Item) get(key);
        if ((v == null) || !(v.data instanceof Boolean)) return def;
        else return (Boolean) v.data;
    }

    public static Boolean getBoolean(DataTree tree,
                                     String key,
                                     Boolean def) {
        if (tree != null) return tree.getBoolean(key, def);
        return def;
    }

    public Byte getByte(String key) {
        return getByte(key, null);
    }

    public Byte getByte(String key,
                        Byte def) {
        Item v = (Item) get(key);
        if ((v == null) || !(v.data instanceof Byte)) return def;
        else return (Byte) v.data;
    }

    public static Byte getByte(DataTree tree,
                               String key,
                               Byte def) {
        if (tree != null) return tree.getByte(key, def);
        return def;
    }

    public Character getCharacter(String key) {
        return getCharacter(key, null);
    }

    public Character getCharacter(String key,
                                  Character def) {
        Item v = (Item) get(key);
        if ((v == null) || !(v.data instanceof Character)) return def;
        else return (Character) v.data;
    }

    public static Character getCharacter(DataTree tree,
                                         String key,
                                         Character def) {
        if (tree != null) return tree.getCharacter(key, def);
        return def;
    }

    public Short getShort(String key) {
        return getShort(key, null);
    }

    public Short getShort(String key,
                          Short def) {
        Item v = (Item) get(key);
        if ((v == null) || !(v.data instanceof Short)) return def;
        else return (Short) v.data;
    }

    public static Short getShort(DataTree tree,
                                 String key,
                                 Short def) {
        if (tree != null) return tree.getShort(key, def);
        return def;
    }

    public Integer getInteger(String key) {
        return getInteger(key, null);
    }

    public Integer getInteger(String key,
                              Integer def) {
        Item v = (Item) get(key);
        if ((v == null) || !(v.data instanceof Integer)) return def;
        else return (Integer) v.data;
    }

    public static Integer getInteger(DataTree tree,
                                     String key,
                                     Integer def) {
        if (tree != null) return tree.getInteger(key, def);
        return def;
    }

    public Long getLong(String key) {
        return getLong(key, null);
    }

    public Long getLong(String key,
                        Long def) {
        Item v = (Item) get(key);
        if ((v == null) || !(v.data instanceof Long)) return def;
        else return (Long) v.data;
    }

    public static Long getLong(DataTree tree,
                               String key,
                               Long def) {
        if (tree != null) return tree.getLong(key, def);
        return def;
    }

    public Float getFloat(String key) {
        return getFloat(key, null);
    }

    public Float getFloat(String key,
                          Float def) {
        Item v = (Item) get(key);
        if ((v == null) || !(v.data instanceof Float)) return def;
        else return (Float) v.data;
    }

    public static Float getFloat(DataTree tree,
                                 String key,
                                 Float def) {
        if (tree != null) return tree.getFloat(key, def);
        return def;
    }

    public Double getDouble(String key) {
        return getDouble(key, null);
    }

    public Double getDouble(String key,
                            Double def) {
        Item v = (Item) get(key);
        if ((v == null) || !(v.data instanceof Double)) return def;
        else return (Double) v.data;
    }

    public static Double getDouble(DataTree tree,
                                   String key,
                                   Double def) {
        if (tree != null) return tree.getDouble(key, def);
        return def;
    }

    public Date getDate(String key) {
        return getDate(key, null);
    }

    public Date getDate(String key,
                        Date def) {
        Item v = (Item) get(key);
        if ((v == null) || !(v.data instanceof Date)) return def;
        else return (Date) v.data;
    }

    public static Date getDate(DataTree tree,
                               String key,
                               Date def) {
        if (tree != null) return tree.getDate(key, def);
        return def;
    }

    public Image getImage(String key) {
        return getImage(key, null);
    }

    public Image getImage(String key,
                          Image def) {
        Item v = (Item) get(key);
        if ((v == null) || !(v.data instanceof Image)) return def;
        else return (Image) v.data;
    }

    public byte[] getByteArray(String key) {
        return getByteArray(key, null);
    }

    public byte[] getByteArray(String key,
                               byte[] def) {
        Item v = (Item) get(key);
        if ((v == null) || !(v.data instanceof byte[])) return def;
        else return (byte[]) v.data;
    }

    /**
     * Returns null when the path names an item, a deletion marker or nothing at all.
     */
    public DataTree getDataTree(String key) {
        Object v = get(key);
        if (v != null && v instanceof DataTree) return (DataTree) v;
        else return null;
    }

    public Object get(String key) {
        return get(key, false);
    }

    /**
     * Resolves one path segment per recursion. With raw false an item flagged deleted reads as
     * null; with raw true it is returned as stored, which mergeFrom needs to compare timestamps
     * against deleted items. Deletion markers are not flagged deleted by remove, so both modes
     * return them.
     */
    public Object get(String key,
                      boolean raw) {
        int x = key.indexOf(DOT);
        if (x < 0) {
            Object result = node.get(key);
            if ((result instanceof Item) && (((Item) result).delete) && !raw) {
                return null;
            }
            return result;
        } else {
            String realKey = key.substring(0, x);
            String childStr = key.substring(x + 1);
            Object n = node.get(realKey);
            DataTree dt = n instanceof DataTree ? (DataTree) n : null;
            // Note: if the value of realKey is an item, not a node,
            // the lookup yields null.
            return dt != null ? dt.get(childStr, raw) : null;
        }
    }

    /**
     * Deep copy: each live item is stored here as new Item(oi) under its local name, and each
     * subtree is created or reused and filled recursively. Deleted items are skipped because
     * values() filters them, and entries here that oldTree lacks are kept; every put fires change
     * events.
     */
    public void copyFrom(DataTree oldTree) {
        Iterator<Object> se = oldTree.values().iterator();
        while (se.hasNext()) {
            Object o = se.next();
            if (o instanceof Item) {
                Item oi = (Item) o;
                put(oi.getName(), new Item(oi));
            }
            if (o instanceof DataTree) {
                DataTree n = putDataTree(((DataTree) o).getName());
                n.copyFrom((DataTree) o);
            }
        }
    }

    /**
     * Direct view of the children map, deleted items included, unlike values(), which returns a
     * filtered copy.
     */
    public Collection<Object> allValues() {
        return node.values();
    }

    /**
     * Copies items stamped at or after the cut-off, deleted ones included since it walks
     * allValues. Example: with timestamp 100 an item at 100 is copied and one at 99 is not. Every
     * subtree of oldTree is created here even if nothing in it qualifies.
     */
    public void copyFromAfter(DataTree oldTree,
                              long timestamp) {
        Iterator<Object> se = oldTree.allValues().iterator();
        while (se.hasNext()) {
            Object o = se.next();
            if (o instanceof Item) {
                Item oi = (Item) o;
                if (oi.timestamp >= timestamp) put(oi.getName(), new Item(oi));
            }
            if (o instanceof DataTree) {
                DataTree n = putDataTree(((DataTree) o).getName());
                n.copyFromAfter((DataTree) o, timestamp);
            }
        }
    }

    /**
     * Copies items stamped strictly before the cut-off, so calling copyFromAfter and
     * copyFromBefore with the same value splits the items with no overlap.
     */
    public void copyFromBefore(DataTree oldTree,
                               long timestamp) {
        Iterator<Object> se = oldTree.allValues().iterator();
        while (se.hasNext()) {
            Object o = se.next();
            if (o instanceof Item) {
                Item oi = (Item) o;
                if (oi.timestamp < timestamp) put(oi.getName(), new Item(oi));
            }
            if (o instanceof DataTree) {
                DataTree n = putDataTree(((DataTree) o).getName());
                n.copyFromBefore((DataTree) o, timestamp);
            }
        }
    }

    /**
     * Copies only items marked for archiving, then removes each subtree that ended up with no
     * entries, so the result holds just the paths leading to archived items.
     */
    public void copyFromArchive(DataTree oldTree) {
        Iterator<Object> se = oldTree.allValues().iterator();
        while (se.hasNext()) {
            Object o = se.next();
            if (o instanceof Item) {
                Item oi = (Item) o;
                if (oi.archive) {
                    put(oi.getName(), new Item(oi));
                }
            }
            if (o instanceof DataTree) {
                DataTree n = putDataTree(((DataTree) o).getName());
                n.copyFromArchive((DataTree) o);
                // Delete empty subtrees
                if (n.node.size() == 0) node.remove(n.getName());
            }
        }
    }

    /**
     * Sets the archive flag on every item at every depth, deleted ones included. Since put sets it
     * on each new or changed item, clearing it here lets hasArchive and copyFromArchive later find
     * only items put since.
     */
    public void markAllToArchive(boolean marker) {
        Iterator se = allValues().iterator();
        while (se.hasNext()) {
            Object o = se.next();
            if (o instanceof Item) {
                ((Item) o).archive = marker;
            }
            if (o instanceof DataTree) {
                ((DataTree) o).markAllToArchive(marker);
            }
        }
    }

    /**
     * Stamps every item at every depth with the same timestamp, which changes what copyFromAfter,
     * copyFromBefore and mergeFrom decide later.
     */
    public void markAllToTimestamp(long timestamp) {
        Iterator<Object> se = allValues().iterator();
        while (se.hasNext()) {
            Object o = se.next();
            if (o instanceof Item) {
                ((Item) o).timestamp = timestamp;
            }
            if (o instanceof DataTree) {
                ((DataTree) o).markAllToTimestamp(timestamp);
            }
        }
    }

    /**
     * Flags or unflags every item, including deletion markers, since those are items too.
     */
    public void markAllToDelete(boolean marker) {
        Iterator se = allValues().iterator();
        while (se.hasNext()) {
            Object o = se.next();
            if (o instanceof Item) {
                ((Item) o).delete = marker;
            }
            if (o instanceof DataTree) {
                ((DataTree) o).markAllToDelete(marker);
            }
        }
    }

    /**
     * Newest item timestamp at any depth, 0 for an empty tree. It walks iterator(), so deleted
     * items are ignored but deletion markers count.
     */
    public long getTimestamp() {
        long timestamp = 0;
        Iterator<Object> se = iterator();
        while (se.hasNext()) {
            Object o = se.next();
            if (o instanceof Item) {
                timestamp = Math.max(timestamp, ((Item) o).getTimestamp());
            } else if (o instanceof DataTree) {
                timestamp = Math.max(timestamp, ((DataTree) o).getTimestamp());
            }
        }
        return timestamp;
    }

    /**
     * Merges trunk into this tree so that per item the newer timestamp wins. The raw lookup lets
     * deleted items here take part, so a newer local deletion survives an older trunk value.
     * Example: local item at 200 with trunk at 150 keeps the local one; trunk at 250 is copied
     * over it.
     */
    public void mergeFrom(DataTree trunk) {
        Iterator<Object> se = trunk.allValues().iterator();
        while (se.hasNext()) {
            Object o = se.next();
            if (o instanceof Item) {
                Item oi = (Item) o;
                Object i = get(oi.getName(), true);
                // Add trunk item if branch doesn't have it
                if (i == null) put(oi.getName(), new Item(oi));
                // If branch has the item
                else if (i instanceof Item) {
                    // If branch item is older, replace it
                    if (oi.getTimestamp() > ((Item) i).getTimestamp()) {
                        put(oi.getName(), new Item(oi));
                    }
                } else if (i instanceof DataTree) {
                    // Only delete branch tree when trunk is newer
                    if (oi.getType() == -2 && oi.getTimestamp() > ((DataTree) i).getTimestamp()) {
                        removePermanently(oi.getName());
                        put(oi.getName(), new Item(oi));
                    }
                }
            } else if (o instanceof DataTree) {
                DataTree ptnr = (DataTree) o;
                Object i = get(ptnr.getName());
                // Skip subtrees that the branch has marked as deleted
                if (i == null || !(i instanceof Item && ((Item) i).getType() == -2)) {
                    DataTree n = putDataTree(ptnr.getName());
                    n.mergeFrom(ptnr);
                }
            }
        }
    }

    /**
     * Prepends ancestor names with dots, skipping empty ones. Example: root "" above "a" above "b"
     * gives "a.b" for the tree "b".
     */
    public String getFullName() {
        StringBuilder buf = new StringBuilder(name);
        DataTree p = parent;
        while (p != null) {
            if (p.name.length() > 0) buf.insert(0, DOT).insert(0, p.name);
            p = p.parent;
        }
        return buf.toString();
    }

    public String getName() {
        return name;
    }

    /**
     * Changes only this field; the parent's map still holds this tree under its old key.
     */
    public void setName(String s) {
        if (s.indexOf(DOT) != -1) {
            throw new IllegalArgumentException("name must not contain '" + DOT + "' : " + s);
        }
        this.name = s;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public DataTree getParent() {
        return parent;
    }

    public DataTree getRoot() {
        DataTree dt = this;
        while (dt.getParent() != null) {
            dt = dt.getParent();
        }
        return dt;
    }

    public String toString() {
        return getName();
    }

    /**
     * Appends a header line with the full name, then this level's items, then recurses into
     * subtrees, so each tree's items sit under its own header; deleted items are included.
     */
    public StringBuilder toStringBuilder(StringBuilder buf) {
        buf.append('[').append(getFullName()).append("]\n");
        Iterator<Object> se = allValues().iterator();
        while (se.hasNext()) {
            Object o = se.next();
            if (o instanceof Item) ((Item) o).toStringBuilder(buf);
        }
        se = allValues().iterator();
        while (se.hasNext()) {
            Object o = se.next();
            if (o instanceof DataTree) ((DataTree) o).toStringBuilder(buf);
        }
        return buf;
    }

    /**
     * Uses size(), so a tree holding only deleted items or deletion markers counts as empty.
     */
    public boolean isEmpty() {
        return size() == 0;
    }

    /**
     * True if any item at any depth is marked for archiving, deleted ones included; stops at the
     * first found.
     */
    public boolean hasArchive() {
        Iterator se = allValues().iterator();
        while (se.hasNext()) {
            Object o = se.next();
            if (o instanceof Item && ((Item) o).archive) return true;
            if (o instanceof DataTree && ((DataTree) o).hasArchive()) return true;
        }
        return false;
    }

    // Number of nodes, not counting deleted items.
    public int size() {
        // Countable if not deleted and not a deleted-subtree marker.
        int s = 0;
        // Each subtree counts as one entry, whatever it contains.
        Iterator<Object> se = node.values().iterator();
        while (se.hasNext()) {
            Object o = se.next();
            if (o instanceof Item) {
                if (((Item) o).delete) continue;
                if (((Item) o).type == -2) {
                    continue;
                }
            }
            s++;
        }
        return s;
    }

    // Number of real nodes, deleted or not.
    public int sizeIncludingDeletions() {
        return node.size();
    }

    /**
     * Iterates a snapshot from values(), so changing the tree during iteration does not disturb
     * it. remove() calls markDeleted on an item, leaving it in the map; for a subtree it only
     * drops the entry from the snapshot.
     */
    public Iterator<Object> iterator() {
        List<Object> list = values();
        final Iterator<Object> iterator = list.iterator();
        return new Iterator<Object>() {
            Object last = null;

            public boolean hasNext() {
                return iterator.hasNext();
            }

            public Object next() {
                return last = iterator.next();
            }

            public void remove() {
                if (last instanceof Item) ((Item) last).markDeleted();
                iterator.remove();
            }
        };
    }

    /**
     * Copy of the children with items flagged deleted filtered out; subtrees and deletion markers
     * stay.
     */
    public List<Object> values() {
        ArrayList<Object> list = new ArrayList<Object>(node.values());
        Iterator<Object> iter = list.iterator();
        while (iter.hasNext()) {
            Object o = iter.next();
            if (o instanceof Item && ((Item) o).delete) iter.remove();
        }
        return list;
    }

    /**
     * Buffers the file output and closes it after the full stream has been written.
     */
    public synchronized void write(File target) throws IOException {
        DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(target)));
        write(dos);
        dos.close();
    }

    /**
     * Stream layout: MAGIC_NUMBER, VERSION, write time, four longs, the tree body, the string
     * index, then the short -100; read consumes them in that order. A fresh StringDirectory
     * gathers the strings the body writes so its index can follow. Write events report offsets at
     * the start (-98), the index (-99) and the end (-100).
     */
    public synchronized void write(DataOutputStream dos) throws IOException {
        StringDirectory sf = new StringDirectory();
        fireWriteEvent((short) -98, dos.size());
        dos.writeInt(MAGIC_NUMBER);
        dos.writeInt(VERSION);
        dos.writeLong(System.currentTimeMillis()); //currentTime
        // Four reserved longs, written as zero here and skipped unread by read.
        dos.writeLong(0);
        dos.writeLong(0);
        dos.writeLong(0);
        dos.writeLong(0);
        writeDataTree(dos, sf);
        // String Index
        fireWriteEvent((short) -99, dos.size());
        sf.writeIndex(dos);
        fireWriteEvent((short) -100, dos.size());
        dos.writeShort(-100);
    }

    /**
     * Writes one subtree as short 0, its name, each item as type, timestamp, flag byte, name and
     * payload, then each child subtree recursively, then short -1. All names and string payloads
     * go through the shared table so the index written later covers them.
     */
    private synchronized void writeDataTree(DataOutputStream dos,
                                            StringDirectory table) throws IOException {
        int start;
        fireWriteEvent((short) 0, dos.size());
        short t = 0;
        dos.writeShort(t);
        // Start point for dataSize, taken after the opening 0 so the name, items, children and
        // closing -1 are counted.
        start = dos.size();
        table.writeString(dos, name);
        // Put each item
        Iterator<Object> se = node.values().iterator();
        while (se.hasNext()) {
            Object o = se.next();
            if (o instanceof Item) {
                Item oi = (Item) o;
                t = oi.type;
                dos.writeShort(t);
                dos.writeLong(oi.timestamp);
                // Flags: bit 0 = archive, bit 1 = delete
                dos.writeByte((oi.archive ? 1 : 0) + (oi.delete ? 2 : 0));
                table.writeString(dos, oi.name);
                // A null payload is only reported here; the switch below still runs on it.
                if (oi.data == null) System.out.println("null data for " + oi.getFullName());
                // Type codes fix the payload: -2 markers have none, 1 is a string via the table, 2
                // to 8 are byte, char, short, int, long, float and double, 12 boolean, 9 a date as
                // millis, and 11, 13 and 14 are arrays prefixed with an int length. Code 10 is
                // rejected here and in readDataTree.
                switch (t) {
                    case -2:
                        break;
                    case 1:
                        table.writeString(dos, (String) oi.data);
                        break;
                    case 10:
                        throw new UnsupportedEncodingException();
                    case 12:
                        dos.writeBoolean((Boolean) oi.data);
                        break;
                    case 2:
                        dos.writeByte(((Byte) oi.data).byteValue());
                        break;
                    case 3:
                        dos.writeChar(((Character) oi.data).charValue());
                        break;
                    case 4:
                        dos.writeShort(((Short) oi.data).shortValue());
                        break;
                    case 5:
                        dos.writeInt(((Integer) oi.data).intValue());
                        break;
                    case 7:
                        dos.writeFloat(((Float) oi.data).floatValue());
                        break;
                    case 8:
                        dos.writeDouble(((Double) oi.data).doubleValue());
                        break;
                    case 6:
                        dos.writeLong(((Long) oi.data).longValue());
                        break;
                    case 11:
                        dos.writeInt(((byte[]) oi.data).length);
                        dos.write((byte[]) oi.data);
                        break;
                    case 9:
                        dos.writeLong(((Date) oi.data).getTime());
                        break;
                    case 13:
                        String[] stringarray = (String[]) oi.data;
                        dos.writeInt(stringarray.length);
                        for (String s : stringarray) table.writeString(dos, s);
                        break;
                    case 14:
                        Integer[] integerarray = (Integer[]) oi.data;
                        dos.writeInt(integerarray.length);
                        for (Integer i : integerarray) dos.writeInt(i);
                        break;
                    default:
                        throw new UnsupportedOperationException("Unknown data type " + t);
                }
            }
        }
        // Second pass over the same map so every item of a level precedes its subtrees in the
        // stream.
        se = node.values().iterator();
        while (se.hasNext()) {
            Object o = se.next();
            if (o instanceof DataTree) {
                DataTree kid = (DataTree) o;
                kid.writeDataTree(dos, table);
            }
        }
        t = -1;
        dos.writeShort(t);
        // Body size in bytes, from after the opening 0 through the closing -1.
        dataSize = dos.size() - start;
    }

    // Full file, no subtree
    public static DataTree read(File source) throws IOException {
        // The stream is closed in finally whether reading succeeds or fails, and a failure while
        // closing is ignored.
        DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(source)));
        try {
            return read(dis);
        } finally {
            try {
                dis.close();
            } catch (Exception ignore) { }
        }
    }

    // Full file, no subtree
    public static DataTree read(DataInputStream dis) throws IOException {
        // A fresh table per stream, since the string references in the body are resolved against
        // strings read earlier from the same stream.
        StringDirectory table = new StringDirectory();
        return read(dis, table);
    }

    // Full file, no subtree
    public static DataTree read(DataInput is,
                                StringDirectory table) throws IOException {
        short t;
        DataTree root = null;
        // Captured before anything is read so later available() values can be turned into
        // positions from the start; -1 when the input cannot report it, which disables the offset
        // checks.
        int totalAvailable = is instanceof DataInputStream ? ((DataInputStream) is).available() : -1;
        int i = is.readInt();
        if (i != MAGIC_NUMBER) throw new IOException("Incorrect File type");
        int version = is.readInt();
        // The version is only range-checked; the body is parsed the same way for every accepted
        // value.
        if (version > VERSION) throw new IOException("Incorrect version number: " + version);
        is.readLong(); // timestamp
        is.readLong();
        is.readLong();
        is.readLong();
        is.readLong();
        root = new DataTree(); // null parent
        root.startDataTreeRead(is, table);
        loop:
        while (true) {
            t = is.readShort();
            switch (t) {
                case -100:
                    break loop;
                // The index repeats the count and offsets of the strings the table recorded while
                // reading the body; a mismatch in the count or in any offset is treated as
                // corruption.
                case -99:
                    // Load string index
                    int size = is.readInt();
                    // Integrity checks
                    ArrayList<Integer> stringDirectory_Offsets = table.getStringFileOffsets();
                    if (size != stringDirectory_Offsets.size()) {
                        throw new IOException("String index total size inconsistency; file may be corrupted");
                    }
                    int[] stringIndex_Offsets = new int[size];
                    for (i = 0; i < size; i++) {
                        stringIndex_Offsets[i] = is.readInt();
                    }
                    // Offsets can only be checked when the input reports its available size
                    if (totalAvailable != -1) {
                        // Treats each recorded value as an available() count, so totalAvailable
                        // minus it is that string's position in the input; fileOffset is the
                        // difference to the first stored offset. Example: totalAvailable 1000 and
                        // recorded 940 give position 60, stored 60 gives fileOffset 0, so a string
                        // recorded at 900 must be stored as 100.
                        int fileOffset = stringIndex_Offsets[0] - (totalAvailable - stringDirectory_Offsets.get(0));
                        for (i = 0; i < stringIndex_Offsets.length; i++) {
                            if (stringIndex_Offsets[i] != (totalAvailable - stringDirectory_Offsets.get(i)) + fileOffset) {
                                throw new IOException("String index offset inconsistency; file may be corrupted");
                            }
                        }
                    }
                    break;
                default:
                    throw new UnsupportedOperationException("Unknown data type " + t);
            }
        }
        return root;
    }

    /**
     * Expects the short 0 that opens a subtree; any other value reads nothing further and returns
     * null.
     */
    public DataTree startDataTreeRead(DataInput dis, StringDirectory stringft) throws IOException {
        short t = dis.readShort();
        if (t == 0) return readDataTree(dis, stringft);
        return null;
    }

    /**
     * Reads one subtree after its opening 0: creates or reuses the child named by the stored name
     * under this tree, then fills it until the closing -1, recursing on nested 0 markers. Items go
     * straight into the map, bypassing put, so no change events fire and stored timestamps and
     * flags are kept as read.
     */
    protected DataTree readDataTree(DataInput dis, StringDirectory stringft) throws IOException {
        int start = dis instanceof DataInputStream ? ((DataInputStream) dis).available() : -1;
        DataTree node = putDataTree(stringft.readString(dis));
        // Holds available() at entry for now; at -1 it becomes the bytes consumed, matching the
        // range writeDataTree counts, or -1 when available() cannot be asked.
        node.dataSize = start;
        // Read items and subtrees until the end of the group
        for (; ; ) {
            short t = dis.readShort();
            switch (t) {
                case -100:
                    return this;
                case -1:
                    node.dataSize = dis instanceof DataInputStream ? node.dataSize - ((DataInputStream) dis).available() : -1;
                    return node;
                case 0:
                    // Called on node so the nested subtree attaches under the child being read,
                    // not under this tree.
                    node.readDataTree(dis, stringft);
                    continue;
                case -2:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    long itemtimestamp = dis.readLong();
                    // Flags: bit 0 = archive, bit 1 = delete. See writeDataTree().
                    byte flags = dis.readByte();
                    boolean archive = (flags & 1) > 0;
                    boolean delete = (flags & 2) > 0;
                    String name = stringft.readString(dis);
                    Object data = null;
                    switch (t) {
                        case -2:
                            data = 0;
                            break; // placeholder data for deleted subtrees
                        case 1:
                            data = stringft.readString(dis);
                            break;
                        case 10:
                            throw new UnsupportedEncodingException();
                        case 12:
                            data = dis.readBoolean();
                            break;
                        case 2:
                            data = dis.readByte();
                            break;
                        case 3:
                            data = dis.readChar();
                            break;
                        case 4:
                            data = dis.readShort();
                            break;
                        case 5:
                            data = dis.readInt();
                            break;
                        case 6:
                            data = dis.readLong();
                            break;
                        case 7:
                            data = dis.readFloat();
                            break;
                        case 8:
                            data = dis.readDouble();
                            break;
                        case 11:
                            // The length is checked for sign before any bytes are read.
                            data = readByteArray(dis, readLength(dis));
                            break;
                        case 9:
                            data = new Date(dis.readLong());
                            break;
                        case 13:
                            int n = readLength(dis);
                            ArrayList<String> list = new ArrayList<String>();
                            for (int i = 0; i < n; i++)
                                list.add(stringft.readString(dis));
                            data = (Object) list.toArray(new String[list.size()]);
                            break;
                        case 14:
                            n = readLength(dis);
                            ArrayList<Integer> ilist = new ArrayList<Integer>();
                            for (int i = 0; i < n; i++)
                                ilist.add(dis.readInt());
                            data = (Object) ilist.toArray(new Integer[ilist.size()]);
                            break;
                    }
                    // Argument order is data, type, name, parent, timestamp, archive, delete, the
                    // same order remove uses for deletion markers.
                    Item item = new Item(data, t, name, node, itemtimestamp,
                            archive, delete);
                    // A name repeated within one subtree of the stream replaces the earlier item.
                    node.node.put(name, item);
                    break;
                default:
                    throw new UnsupportedOperationException("Unknown data type " + t);
            }
        }
    }

    /**
     * Rejects negative counts before any array is built; zero is allowed and gives an empty array.
     */
    private static int readLength(DataInput dis) throws IOException {
        int n = dis.readInt();
        if (n < 0) throw new IOException("Negative array length " + n + "; file may be corrupted");
        return n;
    }

    /**
     * Reads in chunks of at most 8192 bytes and grows the result as data arrives, so a bogus huge
     * length fails with EOF once input runs out rather than allocating the whole size first.
     * Example: n = 20000 reads 8192, 8192, then 3616.
     */
    private static byte[] readByteArray(DataInput dis, int n) throws IOException {
        byte[] chunk = new byte[Math.min(n, 8192)];
        ByteArrayOutputStream buf = new ByteArrayOutputStream(chunk.length);
        int remaining = n;
        while (remaining > 0) {
            int len = Math.min(remaining, chunk.length);
            dis.readFully(chunk, 0, len);
            buf.write(chunk, 0, len);
            remaining -= len;
        }
        return buf.toByteArray();
    }

    /**
     * Returns the complete serialised form, including header and index, or null if writing throws.
     */
    public byte[] toBytes() {
        ByteArrayOutputStream baos = null;
        try {
            write(new DataOutputStream(baos = new ByteArrayOutputStream()));
            return baos.toByteArray();
        } catch (Exception x) {
            return null;
        } finally {
            try {
                baos.close();
            } catch (Exception ignore) { }
        }
    }

    /**
     * Returns null on any failure, including a wrong header, an unsupported version or a corrupt
     * body, instead of throwing.
     */
    public static DataTree read(byte[] b) {
        ByteArrayInputStream bais = null;
        try {
            return read(new DataInputStream(bais = new ByteArrayInputStream(b)));
        } catch (Exception x) {
            return null;
        } finally {
            try {
                bais.close();
            } catch (Exception ignore) { }
        }
    }

    /**
     * Soft delete: an item is flagged deleted and stays in the map, so the deletion is written out
     * and seen by mergeFrom; a subtree is swapped for a -2 marker stamped with the current time
     * and marked for archiving. Removing an item fires no change event, replacing a subtree does.
     */
    public boolean remove(String path) {
        Object o = get(path);
        if (o != null) {
            if (o instanceof Item) {
                // Mark items as deleted rather than removing them
                ((Item) o).markDeleted();
                return true;
            } else if (o instanceof DataTree) {
                // Replace the subtree with a deletion marker
                if (((DataTree) o).parent != this) return ((DataTree) o).parent.remove(((DataTree) o).name);
                node.remove(path);
                Item item = new Item(Integer.valueOf(0), (short) -2, path, (DataTree) this,
                        System.currentTimeMillis(), true, false);
                node.put(path, item);
                fireContentsChanged(item);
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only from current tree, use with caution
     */
    public Object removePermanently(String path) {
        // Drops the entry outright with no marker, flag or event; path is a local key, not a
        // dotted path.
        return node.remove(path);
    }

    // Removes items marked as deleted, recursing into subtrees
    public void removeDeletedItems() {
        // Removing through the values view's iterator takes the entry out of the map itself;
        // deletion markers are not flagged deleted by remove, so they stay.
        Iterator<Object> se = node.values().iterator();
        while (se.hasNext()) {
            Object o = se.next();
            if (o instanceof Item) {
                Item item = (Item) o;
                if (item.delete) se.remove();
            }
            if (o instanceof DataTree) ((DataTree) o).removeDeletedItems();
        }
    }

    // Simple renames: copies the item to newKey and marks oldKey deleted
    public void migrateKey(String oldKey,
                           String newKey) {
        // Copies a live item to newKey, then soft-deletes oldKey; nothing happens when oldKey is
        // missing, deleted or a subtree, and a dotted newKey creates subtrees as needed.
        Object o = get(oldKey);
        if (o != null && (o instanceof Item)) {
            put(newKey, new Item((Item) o));
            remove(oldKey);
        }
    }

    /**
     * Body size in bytes recorded by the last write or read of this subtree, -1 if read from input
     * that cannot report available(), and 0 if neither has set it.
     */
    public int getDataSize() {
        return dataSize;
    }

    /**
     * Factory for the subtrees put creates on missing path segments; a subclass can override it so
     * path walks build nodes of its own type.
     */
    protected DataTree createSubtree(String name) {
        return new DataTree(name, this);
    }

}
