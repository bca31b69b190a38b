package com.google.firebase;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the app-services common registrar's version helpers (device kind, installer name). */
public final class FirebaseCommonRegistrar {
    /** The kind of device the app runs on ("" for a phone or tablet). */
    public static String a(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_WATCH)) {
            return "watch";
        }
        if (pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
            return "tv";
        }
        if (pm.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)) {
            return "auto";
        }
        if (pm.hasSystemFeature(PackageManager.FEATURE_EMBEDDED)) {
            return "embedded";
        }
        return "";
    }

    /** A name made safe for a user-agent token. */
    public static String b(String name) {
        return name.replace(' ', '_').replace('/', '_');
    }
}
