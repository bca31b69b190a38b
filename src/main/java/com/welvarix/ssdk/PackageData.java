package com.welvarix.ssdk;

import android.content.Context;
import android.content.pm.PackageInfo;

public final class PackageData {
    /** The app's version name and code, or "" when the package manager doesn't know it. */
    public static String read(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName + "," + info.getLongVersionCode();
        } catch (Exception e) {
            return "";
        }
    }
}
