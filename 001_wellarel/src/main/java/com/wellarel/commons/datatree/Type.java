/*
 * Defines short codes for the value kinds an Item can hold, plus negative marker codes, and maps a
 * code back to the name of its constant.
 */
package com.wellarel.commons.datatree;

/**
 * The Type class defines some constants to be used as
 * item type indicators for the DataTree.
 *
 */

public class Type {

    /**
     * Negative codes are markers rather than item value kinds; getTypeName resolves them through
     * its switch instead of its array.
     */
    public static final short EOF = -100;
    public static final short STRINGINDEX = -99;
    public static final short FILESTART = -98;
    public static final short DELETED_SUBTREE = -2; // marker for deleted subtree
    public static final short DATATREE_END = -1;
    public static final short DATATREE = 0;
    public static final short STRING = 1;
    public static final short BYTE = 2;
    public static final short CHARACTER = 3;
    public static final short SHORT = 4;
    public static final short INTEGER = 5;
    public static final short LONG = 6;
    public static final short FLOAT = 7;
    public static final short DOUBLE = 8;
    public static final short DATE = 9;
    public static final short IMAGE = 10;
    public static final short BYTE_ARRAY = 11;
    public static final short BOOLEAN = 12;
    public static final short STRINGARRAY = 13;
    public static final short INTEGERARRAY = 14;

    /**
     * Codes 0 through 14 index the array directly, so its order must match the constant values;
     * for example, 13 gives typeNames[13], which is STRINGARRAY.
     */
    public static String getTypeName(short typeValue) {
        final String typeNames[] = {
            "DATATREE",
            "STRING",
            "BYTE",
            "CHARACTER",
            "SHORT",
            "INTEGER",
            "LONG",
            "FLOAT",
            "DOUBLE",
            "DATE",
            "IMAGE",
            "BYTE_ARRAY",
            "BOOLEAN",
            "STRINGARRAY",
            "INTEGERARRAY"
        };
        if(typeValue >= 0 && typeValue <= 14)
                return typeNames[typeValue];
        // Only the five negative markers are matched here; any other value, such as 15 or -3,
        // falls through to return null.
        switch(typeValue) {
            case EOF:
                return "EOF";
            case STRINGINDEX:
                return "STRINGINDEX";
            case FILESTART:
                return "FILESTART";
            case DELETED_SUBTREE:
                return "DELETED_SUBTREE";
            case DATATREE_END:
                return "DATATREE_END";
        }
        return null;
    }

}
