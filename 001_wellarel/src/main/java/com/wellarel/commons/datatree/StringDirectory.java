package com.wellarel.commons.datatree;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class deals with saving and reading of string instances.
 * It uses an ArrayList to store string values by a unique order number 
 * and a HashMap to find identical strings without searching the whole ArrayList.
 * For the string writing process, each written individual string recieves
 * a new unique number.
 * The directory has a companion file: a string offset file which is organised with
 * one offset per string number giving the start byte of the string in the strings
 * file (skipping the datatree and container informations).
 * For the string reading process, there three modes: a highest efficient complete mapping, a
 * sparse mode for reading only needed strings, and a without offset file mode for
 * reading the strings sequentially.
 */

public class StringDirectory
{
    /**
     * Shared scratch space for reads; its content is valid only until the next read.
     */
    private StringBuilder buffer;

    private ArrayList<String> stringTable;
    private HashMap<String, Integer> stringHash;

    private boolean sparseMode;
    private ArrayList<Integer> stringFileOffsets;

    private File stringIndexFile;
    private int startOfStringIndex;
    private RandomAccessFile stringIndexRandomAccessFile;

    public StringDirectory()
    {
        buffer = new StringBuilder(1024);
        stringTable = new ArrayList<String>();
        stringHash = new HashMap<String, Integer>();
        stringFileOffsets = new ArrayList<Integer>();
        sparseMode = false;
    }

    public StringDirectory(File file, int startOfStringIndex) {
        buffer = new StringBuilder(1024);
        stringTable = new ArrayList<String>();
        stringHash = new HashMap<String, Integer>();
        stringFileOffsets = new ArrayList<Integer>();
        sparseMode = true;
        this.stringIndexFile = file;
        this.startOfStringIndex = startOfStringIndex;
    }

    /**
     * Each call appends the stream position to the offsets, references included, so writeIndex
     * holds one offset per write. A new string is written as byte 0, its number, its length and
     * its chars; a repeat as byte 1 and its number. For example, "ab" the first time takes
     * 1+4+4+2*2 = 13 bytes, and again takes 5.
     */
    public synchronized void writeString(DataOutputStream dos, String s) throws IOException
    {
        stringFileOffsets.add(dos.size());
        if(s == null)
        {
            // Null is stored as the empty string, so it reads back as "" rather than null.
            s = "";
        }

        Integer I = stringHash.get(s);
        if(I == null)
        {
            // Numbers run from 0 in first-write order, which is what addToStringTable checks for
            // when reading.
            I = stringTable.size();
            stringTable.add(s);
            stringHash.put(s, I);
            dos.writeByte(0);
            dos.writeInt(I);
            dos.writeInt(s.length());
            dos.writeChars(s);
        } else
        {
            dos.writeByte(1);
            dos.writeInt(I.intValue());
        }
    }

    public synchronized String readString(DataInput di) throws IOException
    {
        if(!sparseMode) {
            stringFileOffsets.add(di instanceof DataInputStream?
                    ((DataInputStream)di).available()
                    :-1);
        }

        byte type = di.readByte();
        Integer I = di.readInt();
        switch(type)
        {
        default:
            throw new IOException("Found invalid string code; file may be corrupted");

        case 0: // new string, followed by its characters
            int length = di.readInt();
            buffer.setLength(0);
            for(int i = 0; i < length; i++)
            {
                buffer.append(di.readChar());
            }

            String s = buffer.toString();
            addToStringTable(I, s);
            return s;

        case 1: // reference to an already written string
            return getString(I);
        }
    }

    /**
     * Outside sparse mode, strings must arrive in number order. In sparse mode a string may land
     * beyond the table end, and the gap up to it is padded with nulls to be loaded later.
     */
    private void addToStringTable(int number, String s) throws IOException {
        if(sparseMode) {
            if(number<stringTable.size()) {
                stringTable.set(number, s);
                return;
            }
            else {
                fillStringTableGapWithNull(number);
            }
        }

        // After the padding the size equals the number, so this only fails outside sparse mode,
        // when a number is skipped or repeated.
        if(stringTable.size() != number) {
            throw new IOException("String index inconsistency; file may be corrupted");
        }
        stringTable.add(s);      
    }

    /**
     * In sparse mode a null or missing slot is loaded from the file through the index and cached
     * in the table.
     */
    private String getString(int stringFileIndex) throws IOException {
        String s = null;
        if(sparseMode) {
            if(stringFileIndex<stringTable.size()) {
                s = stringTable.get(stringFileIndex)!=null?
                    stringTable.get(stringFileIndex) : null;
            }
            else {
                // Grows the table to index+1 entries so the set below has a slot to fill.
                fillStringTableGapWithNull(stringFileIndex + 1);
            }

            if(s==null) {
                s = readStringFromFile(stringFileIndex);
                stringTable.set(stringFileIndex, s);
            }
        }

        s = stringTable.get(stringFileIndex);
        if(s==null)
        {
            throw new IOException("Unknown string reference; file may be corrupted");
        }
        return s;
    }

    private void fillStringTableGapWithNull(int number) {
        
        for(int s = number - stringTable.size(); s>0; s--) {
            stringTable.add(null);
        }
    }

    private String readStringFromFile(int stringFileIndex) throws IOException {
        DataInput di = seekToStringIndex(stringFileIndex);

        byte type = di.readByte();
        di.readInt(); // string number, not needed here
        if(type!=0) {
            throw new IOException("String reference is invalid; file may be corrupted");
        }

        int length = di.readInt();
        buffer.setLength(0);
        for(int i = 0; i < length; i++)
        {
            buffer.append(di.readChar());
        }

        String s = buffer.toString();
        return s;
    }

    private DataInput seekToStringIndex(int stringFileIndex) throws IOException {
        int offset = getStringFileOffset(stringFileIndex);

        RandomAccessFile stringsFile = openStringIndexFile();
        stringsFile.seek(offset);
        return stringsFile;
    }

    /**
     * The index is read at most once, on the first lookup while the list is empty; later lookups
     * use the filtered list.
     */
    private int getStringFileOffset(int stringFileIndex) throws IOException {
        if(stringFileOffsets.isEmpty()) {
            RandomAccessFile stringsFile = openStringIndexFile();
            stringsFile.seek(startOfStringIndex);
            short type = stringsFile.readShort();
            assert(type == Type.STRINGINDEX);
            int total = stringsFile.readInt();
            int[] offsets = new int[total];
            for(int i=0; i<total; i++) {
                offsets[i] = stringsFile.readInt();
            }
            // The index holds an offset for every string written, references included:
            // keep those of the new strings only, one offset per string number
            stringFileOffsets = new ArrayList<Integer>();
            for(int offset : offsets) {
                stringsFile.seek(offset);
                if(stringsFile.readByte() == 0) {
                    stringFileOffsets.add(offset);
                }
            }
        }

        if(stringFileIndex<0 || stringFileIndex>=stringFileOffsets.size()) {
            throw new IOException("Unknown string reference; file may be corrupted");
        }
        return stringFileOffsets.get(stringFileIndex);
    }

    /**
     * One handle is opened on first use and kept until closeStringIndexFile.
     */
    private RandomAccessFile openStringIndexFile() throws FileNotFoundException {
        if(stringIndexRandomAccessFile==null) {
            stringIndexRandomAccessFile = new RandomAccessFile(stringIndexFile, "r");
        }
        return stringIndexRandomAccessFile;
    }

    public void closeStringIndexFile() throws IOException {
        if(stringIndexRandomAccessFile!=null) { stringIndexRandomAccessFile.close(); }
        stringIndexRandomAccessFile = null;
    }

    /**
     * Layout is a type short, a count int, then count offsets; for 3 writes that is 2+4+3*4 = 18
     * bytes.
     */
    public void writeIndex(DataOutputStream dos) throws IOException {
        dos.writeShort(Type.STRINGINDEX);
        dos.writeInt(stringFileOffsets.size());
        for(int offset : stringFileOffsets) {
            dos.writeInt(offset);
        }
    }

    public void setStringFileOffsets(ArrayList<Integer> list) {
        this.stringFileOffsets = list;
    }

    public ArrayList<Integer> getStringFileOffsets() {
        return this.stringFileOffsets;
    }

    /**
     * Switching to sparse mode lets null entries of the given table be read on demand.
     */
    public void setStringTable(ArrayList<String> stringTable) {
        this.stringTable = stringTable;
        sparseMode = true;
    }

    public ArrayList<String> getStringTable() {
        return this.stringTable;
    }
}
