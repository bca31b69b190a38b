/*
 * Debug and error logging helpers gated on LibraryConfig.debugEnabled; logDebug acts only for a
 * non-empty message while debugging is on.
 */
package com.iab.omid.library.adcolony.utils;

import android.text.TextUtils;

import com.iab.omid.library.adcolony.LibraryConfig;

public final class Logger2 {
    public static void logDebug(String message) {
        if (LibraryConfig.debugEnabled) {
            if (!TextUtils.isEmpty(message)) {
                codec.StringDecoder.decode("", "");
            }
        }
    }

    /**
     * Because && binds tighter than ||, a non-null exception passes this check even when debugging
     * is off.
     */
    public static void logError(String str, Exception exc) {
        if (LibraryConfig.debugEnabled && !TextUtils.isEmpty(str) || exc != null) {
            codec.StringDecoder.decode("", "");
        }
    }
}
