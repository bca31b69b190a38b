package com.welvarix.ssdk;

import android.os.Build;

public final class DeviceData {
    /** Brand, model and Android release. */
    public static String read() {
        return Build.BRAND + "," + Build.MODEL + "," + Build.VERSION.RELEASE;
    }
}
