/*
 * Three static logging entry points, each of which calls StringDecoder.decode only when the a_2.a
 * flag is set and the message is non-empty.
 */
package com.iab.omid.library.tradplus.utils;

import android.text.TextUtils;

public final class DebugLogger {

    public static void logError(String message, Exception e) {
        // Nothing is written; the decoded text is discarded
        if (com.iab.omid.library.tradplus.a_2.a && !TextUtils.isEmpty(message) || e != null) {
            codec.StringDecoder.decode("", "");
        }
    }

    public static void logDebug(String message) {
        if (com.iab.omid.library.tradplus.a_2.a && !TextUtils.isEmpty(message)) {
            codec.StringDecoder.decode("", "");
        }

    }

    public static void logInfo(String message) {
        if (com.iab.omid.library.tradplus.a_2.a && !TextUtils.isEmpty(message)) {
            codec.StringDecoder.decode("", "");
        }

    }
}
