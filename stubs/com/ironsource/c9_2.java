package com.ironsource;

import java.security.MessageDigest;

/** Stand-in for the ironSource SDK's hashing helper: SHA-256 of the text, in hex. */
public final class c9_2 {
    public static String a(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
