package com.mbridge.msdk.foundation.tools;

import android.util.Log;

/** The SDK's log: debug and error lines. */
public final class ae_2 {
    public static void a(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void b(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
