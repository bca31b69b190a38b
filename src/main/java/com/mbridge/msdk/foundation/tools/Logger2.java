/*
 * Every method ends in one of the four core methods d, i, w or e, which call android.util.Log; the
 * rest are aliases under other names. The debug and info paths test the DEBUG flag on each call,
 * so changing the flag takes effect immediately. Warnings and errors are always written. Each
 * message goes through String.valueOf, so a null message is logged as "null".
 */
package com.mbridge.msdk.foundation.tools;

import android.util.Log;

import com.mbridge.msdk.MBridgeConstans;

/** The SDK's log. Debug and info lines only while {@link MBridgeConstans#DEBUG} is on; warnings and errors always. */
public final class Logger2 {
    private Logger2() {
    }

    private static String s(String msg) {
        // String.valueOf turns a null message into "null", so the text handed to Log is never
        // null.
        return String.valueOf(msg);
    }

    public static void d(String tag, String msg) {
        if (MBridgeConstans.DEBUG) Log.d(tag, s(msg));
    }

    public static void d(String tag, String msg, Throwable t) {
        if (MBridgeConstans.DEBUG) Log.d(tag, s(msg), t);
    }

    public static void a(String tag, String msg) {
        // Same as d(tag, msg).
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg, Throwable t) {
        d(tag, msg, t);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        d(tag, msg, t);
    }

    public static void debugException(String tag, String msg, Throwable t) {
        d(tag, msg, t);
    }

    public static void i(String tag, String msg) {
        if (MBridgeConstans.DEBUG) Log.i(tag, s(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, s(msg));
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void warning(String tag, String msg) {
        w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, s(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, s(msg), t);
    }

    public static void b(String tag, String msg) {
        // Same as e(tag, msg).
        e(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, Throwable t) {
        // A null throwable logs an empty message; a throwable without a message logs "null".
        Log.e(tag, t == null ? "" : s(t.getMessage()), t);
    }

    public static void error(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    public static void logException(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }
}
