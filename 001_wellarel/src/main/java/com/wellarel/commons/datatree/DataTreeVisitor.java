package com.wellarel.commons.datatree;

import java.awt.Image;
import java.util.Date;

/**
 * Visitor to walk the DataTree and do something with every item.
 * <br><br>
 * Subclass this class if you need to perform a simple action on every item or
 * node of a DataTree, or to collect information about the structure or contents of the 
 * tree. See use in the DataTreeViewer class for an example.
 * <br><br>
 * The methods for processing individual data types can be overridden to attach
 * processing to the data without needing to walk the tree structure. Simply 
 * <code>v.walk(dt)</code> to process the entire tree. You can also override 
 * <code>visitNode(DataTree)</code> to perform processing or just keep on going.
 */
public class DataTreeVisitor {

    /**
     * Visit an Item in a DataTree, processing it as appropriate.
     * <br><br>
     * The value is copied locally, visited and processed as appropriate
     * for its type, then returned.
     * <br><br>
     * If the <code>visitXXX(...)</code> methods return processed values, the
     * <code>Item</code> timestamp will be updated and their archive flag set if
     * the returned value differs from the original. This arrangement allows the
     * application to "change" a value for internal use without marking it
     * as modified, or even translating data types. For example a String
     * containing a DataTree path name could be turned into a File reference
     * without affecting the DataTree. However, when a String is replaced
     * with a byte array or Date, for example, the DataTree is updated.
     * <br><br>
     * Note that within the `visitByteArray` and `visitStringArray' methods,
     * the arrays the individual elements are processed, but the arrays
     * themselves are NOT replaced with the new values. Arrays are effectively
     * passed by reference.
     * <br><br>
     * @param item Item to visit.
     */
    protected void visitItem(Item item) {
        Object value = item.data;
        if (value == null) {
            return;
        }
        switch (item.type) {
        case 1:
            value = visitString((String)value, item.getName());
            break;
        case 2:
            value = visitByte((Byte)value, item.getName());
            break;
        case 3:
            value = visitCharacter((Character)value, item.getName());
            break;
        case 4:
            value = visitShort((Short)value, item.getName());
            break;
        case 5:
            value = visitInteger((Integer)value, item.getName());
            break;
        case 6:
            value = visitLong((Long)value, item.getName());
            break;
        case 7:
            value = visitFloat((Float)value, item.getName());
            break;
        case 8:
            value = visitDouble((Double)value, item.getName());
            break;
        case 9:
            value = visitDate((Date)value, item.getName());
            break;
        case 10:
            value = visitImage((Image)value, item.getName());
            break;
        case 11:
            value = visitByteArray((byte[])value, item.getName());
            break;
        case 12:
            value = visitBoolean((Boolean)value, item.getName());
            break;
        case 13:
            value = visitStringArray((String[])value, item.getName());
            break;
        case 14:
            value = visitIntegerArray((Integer[])value, item.getName());
            break;
        default:
            assert false : "Unexpected node type " + item.type;
        }
        if (!value.equals(item.data)) {
            item.data = value;
            item.timestamp = System.currentTimeMillis();
            item.archive = true;
        }
    }
    
    /**
     * Visit a DataTree node. 
     * 
     * @param node Node to visit.
     * @return true if this node's sub-nodes and items should be visited.
     */
    protected boolean visitNode(DataTree node) {
        return true;
    }

    /**
     * Visit a boolean data item.
     *
     * @param item Value to visit.
     * @return boolean replacement for the visited value.
     */
    protected Boolean visitBoolean(Boolean item, String fullName) {
        return item;
    }

    /**
     * Visit a byte data item.
     *
     * @param item Value to visit.
     * @return byte replacement for the visited value.
     */
    protected Byte visitByte(Byte item, String fullName) {
        return item;
    }

    /**
     * Visit an array of byte data.
     * <br><br>
     * Don't override this version of this method! Use {@link #visitByte(Byte, String)} 
     * if you need to inspect or change byte data values.
     *
     * @param data Value array to visit.
     * @return the same byte array, holding the visited values.
     */
    protected byte[] visitByteArray(byte data[], String fullName) {
        for (int i = 0; i < data.length; i++) {
            data[i] = visitByte(data[i], fullName);
        }
        return data;
    }

    /**
     * Visit a character data item.
     *
     * @param item Value to visit.
     * @return char replacement for the visited value.
     */
    protected Character visitCharacter(Character item, String fullName) {
        return item;
    }

    /**
     * Visit a Date data item.
     *
     * @param date Value to visit.
     * @return Date replacement for the visited value.
     */
    protected Date visitDate(Date date, String fullName) {
        return date;
    }

    /**
     * Visit a double data item.
     *
     * @param item Value to visit.
     * @return double replacement for the visited value.
     */
    protected Double visitDouble(Double item, String fullName) {
        return item;
    }

    /**
     * Visit a float data item.
     *
     * @param item Value to visit.
     * @return float replacement for the visited value.
     */
    protected Float visitFloat(Float item, String fullName) {
        return item;
    }

    /**
     * Visit an AWT Image data item.
     *
     * @param image Value to visit.
     * @return AWT Image replacement for the visited value.
     */
    protected Image visitImage(Image image, String fullName) {
        return image;
    }

    /**
     * Visit an Integer data item.
     *
     * @param item Value to visit.
     * @return Integer (int) replacement for the visited value.
     */
    protected Integer visitInteger(Integer item, String fullName) {
        return item;
    }

    /**
     * Visit an array of Integer data.
     * <br><br>
     * Don't override this version of this method! Use {@link #visitInteger(Integer, String)} 
     * if you need to inspect or change integer data values.
     *
     * @param data Value array to visit.
     * @return the same Integer array, holding the visited values.
     */
    protected Integer[] visitIntegerArray(Integer[] data, String fullName) {
        for (int i = 0; i < data.length; i++) {
            data[i] = visitInteger(data[i], fullName);
        }
        return data;
    }

    /**
     * Visit a Long data item.
     *
     * @param item Value to visit.
     * @return Long replacement for the visited value.
     */
    protected Long visitLong(Long item, String fullName) {
        return item;
    }

    /**
     * Visit a Short data item.
     *
     * @param item Value to visit.
     * @return Short replacement for the visited value.
     */
    protected Short visitShort(Short item, String fullName) {
        return item;
    }

    /**
     * Visit a String data item.
     *
     * @param item Value to visit.
     * @return String replacement for the visited value.
     */
    protected String visitString(String item, String fullName) {
        return item;
    }

    /**
     * Visit an array of String data.
     * <br><br>
     * Don't override this version of this method! Use {@link #visitString(String, String)} 
     * if you need to inspect or change String data items.
     *
     * @param data Value array to visit.
     * @return the same String array, holding the visited values.
     */
    protected String[] visitStringArray(String[] data, String fullName) {
        for (int i = 0; i < data.length; i++) {
            data[i] = visitString(data[i], fullName);
        }
        return data;
    }
    
    /**
     * Walk a tree, visiting every node and item and processing them as the 
     * <code>visitXXX(...)</code> methods are implemented.
     * 
     * @param tree DataTree to visit. 
     */
    public final void walk(DataTree tree)  {
        for (Object o: tree) {
            if (o instanceof Item) {
                visitItem((Item)o);
            } else if (o instanceof DataTree) {
                if (visitNode((DataTree)o)) {
                    walk((DataTree)o);
                }
            }
        }
    }
}
