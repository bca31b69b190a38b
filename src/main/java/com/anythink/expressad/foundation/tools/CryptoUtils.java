package com.anythink.expressad.foundation.tools;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Encoding of the express SDK's url tokens: Base64, with an optional key mixed in by XOR. */
public final class CryptoUtils {
    private CryptoUtils() {
    }

    public static String encode(String text) {
        return text == null ? "" : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decrypt(String text, String key) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
            if (!TextUtils.isEmpty(key)) {
                byte[] k = key.getBytes(StandardCharsets.UTF_8);
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= k[i % k.length];
                }
            }
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** 0 for a url without a query (a parameter starts it), 1 for one that has a query already. */
    public static int classify(String url) {
        return url == null || url.indexOf('?') < 0 ? 0 : 1;
    }
}
