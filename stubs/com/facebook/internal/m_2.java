package com.facebook.internal;

import sdk.SdkCore;

/** Stand-in for the measurement SDK's feature switches: each feature is on unless a gatekeeper turns it off. */
public final class m_2 {
    public static final m_2 a = new m_2();

    /** Told whether a feature is on. */
    public interface a_2 {
        void e(boolean enabled);
    }

    /** The features that the code checks. */
    public enum b_2 {
        G("tracking"),
        L("crash_report"),
        M("crash_shield"),
        N("thread_check"),
        O("error_report"),
        P("anr_report");

        public final String key;

        b_2(String key) {
            this.key = key;
        }
    }

    /** Loads the gatekeepers, then tells the callback whether the feature is on. */
    public static void a(a_2 callback, b_2 feature) {
        o.load(() -> callback.e(c(feature)));
    }

    public static boolean c(b_2 feature) {
        if (!SdkCore.isInitialized()) {
            return false;
        }
        return o.isEnabled(feature.key, SdkCore.getApplicationId(), true);
    }
}
