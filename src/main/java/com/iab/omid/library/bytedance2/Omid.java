package com.iab.omid.library.bytedance2;

import android.content.Context;

import com.iab.omid.library.bytedance2.utils.JsonUtils2;
import com.iab.omid.library.bytedance2.utils.e_2;
import com.iab.omid.library.bytedance2.utils.g_2;

/** Activation: the display metrics, the device category and the output-device receiver of this copy are set up once. */
public final class Omid {
    private static boolean active;

    public static void activate(Context context) {
        g_2.a(context, "Application Context cannot be null");
        if (active) {
            return;
        }
        active = true;
        JsonUtils2.init(context);
        com.iab.omid.library.bytedance2.utils.a_2.a(context);
        e_2.a(context);
    }

    public static boolean isActive() {
        return active;
    }
}
