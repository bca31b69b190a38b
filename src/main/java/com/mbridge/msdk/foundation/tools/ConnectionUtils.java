package com.mbridge.msdk.foundation.tools;

import android.content.Context;

/** The connection type and subtype of the context it was set up with. */
public final class ConnectionUtils {
    private static volatile Context context;

    private ConnectionUtils() {
    }

    public static void init(Context ctx) {
        if (ctx != null) context = ctx.getApplicationContext();
    }

    public static int getConnectionType() {
        return DeviceUtils.getNetworkType(context);
    }

    public static int getConnectionSubtype() {
        return DeviceUtils.getNetworkSubtype(context, getConnectionType());
    }
}
