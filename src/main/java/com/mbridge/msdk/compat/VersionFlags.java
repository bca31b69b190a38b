/*
 * Reports whether a decoded version string ends in the digit 2 or the digit 1, and caches each
 * answer in its own volatile field. Each check reads the final character, parses it as an integer
 * and compares it. On any failure it logs only in debug builds and caches nothing, so the next
 * call tries again. It then returns the cached value if another thread has set one, and otherwise
 * false.
 */
package com.mbridge.msdk.compat;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.tools.Logger2;

import decoder.StringDecoder;

/**
 * 起始版本标识工具类
 */
public final class VersionFlags {
    /**
     * Null until the first successful parse; after that it answers every later call without
     * decoding.
     */
    private static volatile Boolean cachedVersion2;

    public static boolean isVersion2() {
        if (cachedVersion2 != null) {
            return cachedVersion2;
        }
        try {
            String v = StringDecoder.decode("", "");
            char lastChar = v.charAt(v.length() - 1);
            int version = Integer.parseInt(String.valueOf(lastChar));
            cachedVersion2 = version == 2;
            return cachedVersion2;
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                Logger2.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""), e);
            }
        }
        return (cachedVersion2 != null) && cachedVersion2;
    }

    private static volatile Boolean cachedVersion1;

    public static boolean isVersion1() {
        if (cachedVersion1 != null) {
            return cachedVersion1;
        }
        try {
            String v = StringDecoder.decode("", "");
            char lastChar = v.charAt(v.length() - 1);
            int version = Integer.parseInt(String.valueOf(lastChar));
            cachedVersion1 = version == 1;
            return cachedVersion1;
        } catch (Exception e) {
            if (MBridgeConstans.DEBUG) {
                Logger2.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""), e);
            }
        }
        return (cachedVersion1 != null) && cachedVersion1;
    }

}
