package com.iab.omid.library.mmadbridge.utils;

import android.text.TextUtils;

import strings.CGrouper;

public final class Logger2 {
    public static void log(String msg) {
        if (com.iab.omid.library.mmadbridge.a_2.a && !TextUtils.isEmpty(msg)) {
            // the decoded value is not used further
            CGrouper.decode("", "");
        }
    }
    public static void logError(String msg, Exception e) {
        if (com.iab.omid.library.mmadbridge.a_2.a && !TextUtils.isEmpty(msg) || e != null) {
            // the decoded value is not used further
            CGrouper.decode("", "");
        }
    }
}
