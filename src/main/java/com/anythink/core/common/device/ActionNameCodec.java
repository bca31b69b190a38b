package com.anythink.core.common.device;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Reversible text codec of request bodies and bundled files (Base64 without line breaks). */
public final class ActionNameCodec {
    private ActionNameCodec() {
    }

    public static String encode(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String encode(String text) {
        return text == null ? "" : encode(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Encodes a field name of a request body. */
    public static String convert(String name) {
        return encode(name);
    }

    public static String decode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
