/*
 * Converts dp to pixels with the system display density, and helps build and debug-log text.
 */
package androidx.appcompat.widget;

import android.content.res.Resources;
import android.util.Log;

import strings.StringDecoder;

public final class i {
    public static int a(float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example, 10
        // dp at density 2.625 gives 26.25 + 0.5, which casts to 26.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static String m(StringBuilder sb, Object value, char last) {
        sb.append(value);
        sb.append(last);
        return sb.toString();
    }

    public static void s(String sep1, String sep2, String first, String sep3, String sep4, String second) {
        Log.d(StringDecoder.decode(sep1, sep2), first + StringDecoder.decode(sep3, sep4) + second);
    }
}
