/*
 * Hashes strings with a named MessageDigest algorithm and returns the hash as uppercase hex.
 */
package com.wellarel.commons.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringDigest {
    private MessageDigest digester;

    public StringDigest(String algorithm) throws NoSuchAlgorithmException {
        digester = MessageDigest.getInstance(algorithm);
    }

    public String digest(String value) {
        digester.update(value.getBytes());
        return toString();
    }

    @Override
    public String toString() {
        // digest() also resets the digester, so a second toString with no new input gives the hash
        // of empty input.
        byte[] digest = digester.digest();
        String strDigest = "";
        for (int i = 0; i < digest.length; i++) {
            // Adding 0x100 and dropping the first digit pads each byte to two digits: 0x0A gives
            // "10a", then "0A".
            strDigest += Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1).toUpperCase();
        }
        return strDigest;
    }
}
