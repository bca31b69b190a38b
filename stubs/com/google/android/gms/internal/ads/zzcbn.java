package com.google.android.gms.internal.ads;

import android.util.Log;

/** Stand-in for the ads services' logger that the code calls. */
public class zzcbn {
    public static void zzh(String message, Throwable cause) {
        Log.e("Ads", String.valueOf(message), cause);
    }
}
