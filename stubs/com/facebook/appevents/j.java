package com.facebook.appevents;

import android.content.Context;

/** Stand-in for the measurement SDK's public event logger. */
public final class j {
    public static final a_2 b = new a_2();

    public final k a;

    j(Context context) {
        this.a = new k(context);
    }

    public static final class a_2 {
        public static j b(Context context) {
            return new j(context);
        }
    }
}
