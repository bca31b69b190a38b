package com.mbridge.msdk.foundation.tools;

import android.content.Context;

/** Looks up the app's resources by name and type (0 when there is none). */
public final class ResourceHelper {
    private ResourceHelper() {
    }

    public static int getIdentifier(Context context, String name, String type) {
        if (context == null) return 0;
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
