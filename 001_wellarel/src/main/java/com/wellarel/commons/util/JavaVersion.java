/*
 * Parses the running JVM's java.version property into four integers and compares it against a
 * required version.
 */
package com.wellarel.commons.util;

public class JavaVersion {
    int[] values = new int[4];

    public JavaVersion() {
        // Splits on dots and underscores and keeps at most four parts, so "1.8.0_291" gives
        // 1,8,0,291 and "17.0.2" gives 17,0,2,0; parts that are not plain numbers stay 0.
        String[] s = System.getProperty("java.version").split("[_\\.]");
        for (int i = 0; i < s.length && i < 4; i++) {
            try {
                values[i] = Integer.parseInt(s[i]);
            } catch (Exception e) {
            }
        }
    }

    public int getValue(int index) {
        return values[index];
    }

    public int getMajor() {
        return values[0];
    }

    public int getMinor() {
        return values[1];
    }

    public int getRevision() {
        return values[2];
    }

    public int getUpdate() {
        return values[3];
    }

    /**
     * Compares part by part from major down and returns on the first difference; an exact match
     * counts as true, so 1.8.0_291 is at least 1.8.0_60.
     */
    public boolean isAtLeast(int major, int minor, int revision, int update) {
        if (major > values[0]) {
            return false;
        }
        if (major < values[0]) {
            return true;
        }
        if (minor > values[1]) {
            return false;
        }
        if (minor < values[1]) {
            return true;
        }
        if (revision > values[2]) {
            return false;
        }
        if (revision < values[2]) {
            return true;
        }
        if (update > values[3]) {
            return false;
        }
        if (update < values[3]) {
            return true;
        }
        return true;
    }
}
