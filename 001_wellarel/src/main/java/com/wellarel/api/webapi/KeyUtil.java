package com.wellarel.api.webapi;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * Encodes and decodes the keys requests are signed with (Base64 of a HmacSHA256 key).
 */
public class KeyUtil {

    private static final String KEY_ALGORITHM = "HmacSHA256";

    /**
     * Decodes a key from its Base64 form.
     *
     * @param key the encoded key
     * @return the key
     */
    public static Key decode(String key) throws InvalidKeyException, InvalidKeySpecException, NoSuchAlgorithmException {
        if (key == null || !Base64.isBase64(key)) {
            throw new InvalidKeySpecException("Not a Base64 key");
        }
        byte[] bytes = Base64.decodeBase64(key);
        if (bytes.length == 0) {
            throw new InvalidKeyException("Empty key");
        }
        return new SecretKeySpec(bytes, KEY_ALGORITHM);
    }

    /**
     * @return a new random key in its Base64 form
     */
    public static String generateKey() throws NoSuchAlgorithmException {
        return Base64.encodeBase64String(KeyGenerator.getInstance(KEY_ALGORITHM).generateKey().getEncoded());
    }
}
