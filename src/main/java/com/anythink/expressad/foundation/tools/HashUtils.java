/*
 * Hands the hashing of a cached file's name to the core SDK's DigestUtil.
 */
package com.anythink.expressad.foundation.tools;

import com.anythink.core.common.device.DigestUtil;

/** Hash names of cached files. */
public final class HashUtils {
    private HashUtils() {
    }

    public static String hash(String text) {
        return DigestUtil.digest(text);
    }
}
