/*
 * Converts dp to pixels with the screen density, adding 0.5 before truncating to round: 10 dp at
 * density 2.75 is 27.5, giving 28 px.
 */
package com.tp.adx.sdk.util;

import android.content.Context;

public final class ViewUtils {
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
