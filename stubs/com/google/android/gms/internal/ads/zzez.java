package com.google.android.gms.internal.ads;

import android.util.Log;

/** Stand-in for the ads services' logger that the code calls. */
public class zzez {
    public static void zzf(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }
}
