package core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import sdk.SdkCore;

/** The app's settings for the SDK, read from the manifest's meta-data. */
public final class UserSettings {
    /** Meta-data key that turns automatic event logging off when false. */
    public static final String AUTO_LOGGING_KEY = "sdk.AutoLogAppEventsEnabled";

    public static boolean isAutoLoggingEnabled() {
        if (!SdkCore.isInitialized()) {
            return false;
        }
        try {
            ApplicationInfo info = SdkCore.getContext().getPackageManager()
                    .getApplicationInfo(SdkCore.getContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null || metaData.getBoolean(AUTO_LOGGING_KEY, true);
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
