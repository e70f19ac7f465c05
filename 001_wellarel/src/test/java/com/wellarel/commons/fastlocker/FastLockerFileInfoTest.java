/*
 * Checks the string form of FastLockerFileInfo: toString writes pairs that the string constructor
 * parses back, and isValidData tells whether the parsed fields were usable.
 */
package com.wellarel.commons.fastlocker;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FastLockerFileInfoTest {

    @Test
    void serializedFormRoundTripsAndBadDataIsInvalid() {
        FastLockerFileInfo info = new FastLockerFileInfo();
        // A new info with no fields set is not valid.
        assertFalse(info.isValidData());
        info.setFileId("f-1");
        // The name and description hold &, =, % and a newline, characters that would clash with
        // the pair separators unless they are escaped.
        info.setFileName("Plays & Drills=2024.fdb");
        info.setFileDescription("Friday, 100% ready\nline two");
        info.setProductId(12);
        info.setSportId(5);
        // A pair appended after toString is parsed like the others, giving dateCreated in
        // milliseconds.
        FastLockerFileInfo back = new FastLockerFileInfo(info.toString() + "&dateCreated=1000");
        assertTrue(back.isValidData());
        assertEquals("Plays & Drills=2024.fdb", back.getFileName());
        assertEquals("Friday, 100% ready\nline two", back.getFileDescription());
        assertEquals(5, back.getSportId());
        // A field never set reads back as null.
        assertNull(back.getHistoryNote());
        assertEquals(1000L, back.getDateCreated().getTime());
        FastLockerFileInfo clone = back.clone();
        assertNotSame(back, clone);
        // The clone is a separate object with an identical serialized form.
        assertEquals(back.toString(), clone.toString());

        assertFalse(new FastLockerFileInfo("no pairs here").isValidData());
        // A non-numeric sportId makes the whole record invalid.
        assertFalse(new FastLockerFileInfo("fileId=a&fileName=b&sportId=x").isValidData());
    }
}
