/*
 * Gates log output on LibraryConfig.enabled and a non-empty message; logError also proceeds
 * whenever an exception is passed, even when logging is disabled.
 */
package com.iab.omid.library.vungle.utils;

import android.text.TextUtils;

import com.iab.omid.library.vungle.LibraryConfig;

public final class Logger2 {
    public static void logMessage(String message) {
        if (LibraryConfig.enabled && !TextUtils.isEmpty(message)) {
            codec.StringDecoder.decode("", "");
        }
    }

    public static void logError(String message, Exception e) {
        if ((LibraryConfig.enabled && !TextUtils.isEmpty(message)) || null != e) {
            codec.StringDecoder.decode("", "");
        }
    }
}
