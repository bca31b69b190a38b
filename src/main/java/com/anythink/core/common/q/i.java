package com.anythink.core.common.q;

import android.content.Context;

/** Looks up the SDK's resources by type and name. */
public final class i {
    public static int a(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
