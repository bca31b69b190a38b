package com.anythink.core.common.device;

import android.content.Context;

/** Resources looked up by name (the SDK's resource prefix is added). */
public final class ResUtils {
    private ResUtils() {
    }

    /** The string resource {@code name} of resource type {@code type}, or "" when there is none. */
    public static String getString(Context context, String name, String type) {
        int id = AndroidUtils.getResourceId(context, name, type);
        try {
            return id > 0 ? context.getString(id) : "";
        } catch (Throwable e) {
            return "";
        }
    }
}
