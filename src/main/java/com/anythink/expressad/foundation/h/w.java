/*
 * Converts dp to whole pixels by the display density, adding 0.5 before the int cast to round: 3
 * dp at density 2.75 gives 8.25 + 0.5 = 8.75, so 8.
 */
package com.anythink.expressad.foundation.h;

import android.content.Context;

/** Screen-density conversions. */
public final class w {
    public static int b(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
