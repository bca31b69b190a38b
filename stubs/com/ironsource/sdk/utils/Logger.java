package com.ironsource.sdk.utils;

import android.util.Log;

/** Stand-in for the ironSource SDK's logger. */
public final class Logger {
    public static void i(String tag, String message) {
        Log.i(String.valueOf(tag), String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(String.valueOf(tag), String.valueOf(message));
    }
}
