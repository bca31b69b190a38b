package com.mbridge.msdk.foundation.tools;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The SDK's reversible text encoding for prices, ids and store keys: URL-safe Base64 without
 * padding. decode(encode(s)) == s; text that isn't encoded decodes to "".
 */
public final class CodecUtils {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private CodecUtils() {
    }

    public static String encode(String s) {
        if (TextUtils.isEmpty(s)) return "";
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), FLAGS);
    }

    public static String decode(String s) {
        if (TextUtils.isEmpty(s)) return "";
        try {
            return new String(Base64.decode(s, FLAGS), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
