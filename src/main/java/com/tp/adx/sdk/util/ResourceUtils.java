/*
 * Each public method passes a resource type (layout, id, drawable or string) to getId, which asks
 * Resources.getIdentifier for the name in the given context's own package.
 */
package com.tp.adx.sdk.util;

import android.content.Context;

/** Looks resources up by name in the app's package (0 when there is none). */
public final class ResourceUtils {
    public static int getLayoutIdByName(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewIdByName(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableByName(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getStringByName(Context context, String name) {
        return getId(context, name, "string");
    }

    private static int getId(Context context, String name, String type) {
        // A null context or a null or empty name gives 0 without a lookup, the same value
        // getIdentifier returns for an unknown name.
        if (context == null || name == null || name.isEmpty()) return 0;
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
