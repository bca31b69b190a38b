// Stand-in for Google Play services' GoogleApiAvailability (com.google.android.gms:play-services-base):
// reads the installed Play services package's version and checks it against a minimum.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageInfo;

public class GoogleApiAvailability {
    public static final String GMS_PACKAGE = "com.google.android.gms";
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** The installed Play services version code, 0 when it is not installed. */
    public int getApkVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Fails when Play services is missing or older than {@code minVersion}. */
    public void verifyGooglePlayServicesIsAvailable(Context context, int minVersion) {
        int version = getApkVersion(context);
        if (version < minVersion) {
            throw new IllegalStateException("Google Play services " + version + " < " + minVersion);
        }
    }
}
