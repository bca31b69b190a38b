/*
 * Builds prefixed log tags and writes a debug line only when that tag is loggable, so the
 * formatting is skipped otherwise.
 */
package m9;

import android.util.Log;

/** Logging of the transport: tags under one prefix. */
public final class a_2 {
    public static String b(String tag) {
        String full = "TRuntime." + tag;
        // Android log tags are limited to 23 characters; "TRuntime." uses 9, so any tag part
        // beyond 14 characters is cut.
        return full.length() > 23 ? full.substring(0, 23) : full;
    }

    public static void a(String tag, String format, Object arg) {
        String logTag = b(tag);
        if (Log.isLoggable(logTag, Log.DEBUG)) {
            Log.d(logTag, String.format(format, arg));
        }
    }
}
