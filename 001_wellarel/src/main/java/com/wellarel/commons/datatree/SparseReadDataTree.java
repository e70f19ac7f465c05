package com.wellarel.commons.datatree;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.event.EventListenerList;

/**
 *
 * The SparseReadDataTree class subclasses DataTree
 *
 * It does not load a subtree until it is asked for that sub tree.
 *
 * It overrides the put() method to make the SparseReadDataTree
 * <code>read only</code>. The only item value which is allowed to be set
 * is <code>null</code>. Any other put call with a value different to null
 * will throw an IllegalArgumentException.
 */
public class SparseReadDataTree extends DataTree {

    private File source;
    private int start;
    private int treeStart;
    private int indexStart;
    private EventListenerList dataMissingListenerList = new EventListenerList();
    private RandomAccessFile sourceRandomAccessFile = null;
    private StringDirectory stringDirectory;

    public SparseReadDataTree(File source, int start, int treeStart, int indexStart)
    {
        this.source = source;
        this.start = start;
        this.treeStart = treeStart;
        this.indexStart = indexStart;
        stringDirectory = new StringDirectory(source, indexStart);
    }

    /**
     * Creates a DataTree with the given name and parent.
     *
     * @param name of this DataTree. Required, can be the empty String,
     *             but must <b>not</b> be null.
     * @param parent parent DataTree
     */

    public SparseReadDataTree(String name, DataTree parent)
    {
        super(name, parent);
    }

    @Override
    protected DataTree createSubtree(String name)
    {
        return new SparseReadDataTree(name, this);
    }

    /**
     * Gets the named subtree.
     *
     * @param path path (relative from this datatree) to the subtree.
     */

    public DataTree getSubtree(DataTree parent, String path, int offset)
    {
        DataTree dataTree = getDataTree(path);
        if (dataTree != null)
        {
            return dataTree;
        }

        try {
            RandomAccessFile file = getSourceFile();
            file.seek(offset);

            dataTree = parent.startDataTreeRead(file, stringDirectory);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dataTree;
    }

    /**
     * Put an Item into the datatree. If the name denotes a path,
     * then the intermediate path nodes are colled up if not yet in the datatree.
     *
     * @param name path name of the item including path components to reach the desired location
     * @param item to be put in the datatree
     * @return previous object (item or datatree) or null if the item did not exist.
     * @throws IllegalArgumentException if the value of item is different to null.
     */

    @Override
    protected synchronized Object put(String name, Item item) {
        if(item!=null) {
        	throw new IllegalArgumentException("Read only, item must be null.");        	
        }
        return super.put(name, item);
    }

    public void addDataTreeMissingListener(DataTreeMissingListener l)
    {
        dataMissingListenerList.add(DataTreeMissingListener.class, l);
    }

    public void removeDataTreeMissingListener(DataTreeMissingListener l)
    {
        dataMissingListenerList.remove(DataTreeMissingListener.class, l);
    }

    /**
     * This method notifies all registered DataTreeMissingListeners of an attempt to
     * retrieve an non-existing datatree from a SparseReadDataTree
     *
     * @param node requesting source datatree
     * @param path of the datatree which did not exist
     */

    protected boolean fireDataMissing(DataTree node, String path)
    {
        Object obj[] = dataMissingListenerList.getListenerList();
        for(int i = obj.length - 2; i >= 0; i -= 2)
        {
            if(obj[i] == DataTreeMissingListener.class && (
                    (DataTreeMissingListener)obj[i + 1])
                    .dataTreeMissing(new DataTreeMissingEvent(node, path)))
            {
                return true; // data loaded;
            }
        }

        if(parent!=null) {
        	return ((SparseReadDataTree)(parent)).fireDataMissing(node, path);
        }
        return false;
    }

    /**
     * Get an Item from the datatree.
     *
     * @param name path name of the item including path components to reach the desired location
     * @return specified object (item) or null if the item did not exist.
     */
    @Override
    public Object get(String name, boolean returnDeletedItems)
    {
        Object data = super.get(name, true);
        if (data == null)
        {
            boolean fired = fireDataMissing(this, name);
            if(fired) {
                data = super.get(name, true);
            }
        }

        return (data instanceof Item) && ((Item)data).delete && !returnDeletedItems? null : data;
    }

    private RandomAccessFile getSourceFile() throws FileNotFoundException {
        if(sourceRandomAccessFile==null) {
            sourceRandomAccessFile = new RandomAccessFile(source, "r");

        }
        return sourceRandomAccessFile;
    }

    public void closeSourceFile() throws IOException {
        if(sourceRandomAccessFile!=null) { sourceRandomAccessFile.close(); }
        sourceRandomAccessFile = null;
    }

}
