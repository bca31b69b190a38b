package com.facebook.appevents;

/** Stand-in for the measurement SDK's store of the app's user id; {@link #e} tells whether it was read. */
public final class b_2 {
    public static final b_2 a = new b_2();
    public static volatile boolean e;
    public static volatile String userId;

    /** Reads the stored user id once. */
    public static synchronized void b() {
        if (e) {
            return;
        }
        userId = sdk.SdkCore.getContext().getSharedPreferences("sdk_user_data", 0).getString("user_id", null);
        e = true;
    }
}
