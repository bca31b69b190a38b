package com.facebook.internal;

import android.content.Context;
import android.provider.Settings;

/** Stand-in for the measurement SDK's attribution identifiers of the device. */
public final class a_2 {
    public static final a_3 f = new a_3();

    private final String attributionId;

    a_2(String attributionId) {
        this.attributionId = attributionId;
    }

    public String a() {
        return attributionId;
    }

    public static final class a_3 {
        /** The identifiers of the device, or null when it has none. */
        public static a_2 a(Context context) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? null : new a_2(id);
        }
    }
}
