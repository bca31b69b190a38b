/*
 * Reads two network facts as plain strings and returns an empty string instead of null whenever a
 * system service or value is unavailable.
 */
package com.welvarix.ssdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkData {
    /** The active network's type name, or "" when offline. */
    public static String query(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not connected also gives an empty string.
        return info == null || !info.isConnected() ? "" : info.getTypeName();
    }

    /** The mobile network operator's name, or "". */
    public static String queryExtra(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service or a null operator name both fall back to an empty string.
        String name = manager == null ? null : manager.getNetworkOperatorName();
        return name == null ? "" : name;
    }
}
