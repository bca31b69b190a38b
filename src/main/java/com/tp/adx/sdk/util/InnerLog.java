/*
 * A thin wrapper over android.util.Log that prints only while the static debug flag is true. Every
 * message goes through String.valueOf, so null is logged as "null", and the forms without a tag
 * use InnerSdk.
 */
package com.tp.adx.sdk.util;

import android.util.Log;

/** The ad SDK's log; quiet unless debugging is switched on. */
public final class InnerLog {
    public static boolean debug;
    private static final String TAG = "InnerSdk";

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (debug) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (debug) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, String.valueOf(msg));
    }
}
