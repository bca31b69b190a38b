package com.facebook.internal;

import android.util.Log;

import java.util.IllegalFormatException;

import sdk.LogBehavior;

/** Stand-in for the measurement SDK's logger: formats a line and writes it to the Android log. */
public final class y {
    public static final a_2 d = new a_2();

    public static final class a_2 {
        public static void b(LogBehavior behavior, String tag, String format, Object[] args) {
            int priority = behavior == LogBehavior.WARNING ? Log.WARN : Log.DEBUG;
            String safeTag = tag == null || tag.isEmpty() ? "Sdk" : tag;
            if (!Log.isLoggable(safeTag, priority)) {
                return;
            }
            String message;
            try {
                message = String.format(format, args);
            } catch (IllegalFormatException e) {
                message = format + " " + java.util.Arrays.toString(args);
            }
            Log.println(priority, safeTag, "[" + behavior + "] " + message);
        }
    }
}
