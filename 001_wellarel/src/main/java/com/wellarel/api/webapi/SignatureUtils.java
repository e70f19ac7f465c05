package com.wellarel.api.webapi;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

/**
 * HMAC helpers for signing outgoing requests and checking signatures on responses.
 */
public class SignatureUtils {
    public static final String X_FMT_HEADER = "x-fmt-%s";
    public static final String FORM_URLENCODED = "application/x-www-form-urlencoded";
    public static final String MULTIPART_FORM_DATA = "multipart/form-data";

    private static final String HMAC_SHA_1 = "HmacSHA1";
    private static final String HMAC_SHA_256 = "HmacSHA256";

    /**
     * Signs the sorted strings, joined with no separator, then the body, and returns Base64.
     * Sorting makes the result independent of the order the parameters were collected in. The
     * caller's list is sorted in place.
     */
    public static String computeSignature(List<String> toSign, byte[] data, SignatureConfig config) throws NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException {

        Collections.sort(toSign);

        Mac mac = Mac.getInstance(config.getAlgorithm());
        mac.init(config.getKey());
        Collections.sort(toSign);
        for (String s : toSign) {
            mac.update(s.getBytes(StandardCharsets.UTF_8));
        }

        // A null body and an empty body add nothing here, so they give the same signature.
        if (data != null && data.length > 0) {
            mac.update(data);
        }

        byte[] sigBytes = mac.doFinal();
        return Base64.encodeBase64String(sigBytes);
    }

    /**
     * HMAC-SHA1 of the UTF-8 input, keyed with the UTF-8 bytes of the secret, in Base64.
     */
    public static String computeSignature(String input, String secret) throws NoSuchAlgorithmException, InvalidKeyException, UnsupportedEncodingException {
        // get an hmac_sha1 Mac instance and initialize with the signing key
        Mac mac = Mac.getInstance(HMAC_SHA_1);
        SecretKeySpec secret_key = new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), HMAC_SHA_1);
        mac.init(secret_key);

        byte[] sigBytes = mac.doFinal(input.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeBase64String(sigBytes);
    }

    /**
     * Expects checkSignature to be the lowercase hex HMAC-SHA256 of checkString. Every failure,
     * including a digest that cannot be computed, surfaces as IllegalArgumentException.
     */
    public static void validateSignature(String checkSignature, String checkString, String secret) {
        if (secret == null || checkString == null) {
            throw new IllegalArgumentException("Secret and checkString are required.");
        }
        if (checkSignature == null) {
            throw new IllegalArgumentException("CheckSignature is required.");
        }
        String digest;
        try {
            digest = HMAC_SHA256_DIGEST(secret, checkString);
        } catch (InvalidKeyException | UnsupportedEncodingException | NoSuchAlgorithmException ex) {
            throw new IllegalArgumentException("Failed to digest the response body", ex);
        }
        // MessageDigest.isEqual does not stop at the first differing byte. The hex text is
        // compared, so an uppercase hex signature is rejected.
        if (!MessageDigest.isEqual(checkSignature.getBytes(StandardCharsets.UTF_8), digest.getBytes(StandardCharsets.UTF_8))) {
            throw new IllegalArgumentException("Invalid signature found.");
        }
    }

    /**
     * Computes the HMAC-SHA256 digest of the given string.
     *
     * @param secret SecretKey
     * @param checkString the string to digest
     * @return the digest as a lowercase hex string
     *
     * @throws java.security.NoSuchAlgorithmException if HmacSHA256 is not available
     * @throws java.lang.UnsupportedOperationException
     * @throws java.security.InvalidKeyException if the secret is not a valid key
     * @throws java.io.UnsupportedEncodingException
     */
    private static String HMAC_SHA256_DIGEST(String secret, String checkString) throws NoSuchAlgorithmException, UnsupportedOperationException, InvalidKeyException, UnsupportedEncodingException {

        // get an hmac_sha256 Mac instance and initialize with the signing key
        Mac sha256_HMAC = Mac.getInstance(HMAC_SHA_256);
        SecretKeySpec secret_key = new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), HMAC_SHA_256);
        sha256_HMAC.init(secret_key);

        // compute the binary signature for the request
        byte[] src = sha256_HMAC.doFinal(checkString.getBytes(StandardCharsets.UTF_8));
        return Hex.encodeHexString(src);
    }

}
