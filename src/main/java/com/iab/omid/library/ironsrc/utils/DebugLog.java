package com.iab.omid.library.ironsrc.utils;

import android.text.TextUtils;

import codec.StringDecoder;

import com.iab.omid.library.ironsrc.LibraryConfig;

public final class DebugLog {

    public static void logDebug(String message) {
        if (LibraryConfig.debugEnabled && !TextUtils.isEmpty(message)) {
            // the decoded text is discarded; nothing is written
            StringDecoder.decode("", "");
        }
    }

    public static void logError(String message, Exception exception) {
        if (LibraryConfig.debugEnabled && !TextUtils.isEmpty(message) || exception != null) {
            // the decoded text is discarded; nothing is written
            StringDecoder.decode("", "");
        }
    }

}
