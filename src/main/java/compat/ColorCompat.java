package compat;

import android.content.Context;

/** Reads a colour resource of the app. */
public final class ColorCompat {
    private ColorCompat() {
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
