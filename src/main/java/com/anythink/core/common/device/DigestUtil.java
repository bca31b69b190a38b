/*
 * Computes the MD5 digest of a string's UTF-8 bytes as 32 lower-case hex characters, returning ""
 * for null input or any failure.
 */
package com.anythink.core.common.device;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** MD5 digests as lower-case hex text (ids, signatures, cache file names). */
public final class DigestUtil {
    private DigestUtil() {
    }

    public static String digest(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking with 0xf drops sign extension, so byte 0xAB gives "a" then "b".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
