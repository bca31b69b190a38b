package com.ironsource.sdk.utils;

import java.net.URLEncoder;

/** Stand-in for the ironSource SDK's helpers: URL-encodes a value for the controller. */
public final class SDKUtils {
    public static String encodeString(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (Exception e) {
            return "";
        }
    }
}
