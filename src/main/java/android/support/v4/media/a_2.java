/*
 * Small helpers that read the SDK settings stored for the current app id, log a joined message, or
 * append a value next to texts from StringDecoder.decode to a caller's StringBuilder. Each of
 * those texts comes from a pair of arguments passed to decode. The builders are changed in place,
 * so callers can keep appending to the same one.
 */
package android.support.v4.media;

import android.util.Log;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.settings.CampaignSettings;
import com.mbridge.msdk.settings.ConfigCache;

import strings.StringDecoder;

public final class a_2 {
    /** The SDK settings of the current app id (null until they are stored). */
    public static CampaignSettings c(ConfigCache cache) {
        return cache.getConfig(SdkController.getInstance().getAppId());
    }

    /**
     * Puts the value between two texts and returns the whole builder's text, not just the part
     * added here.
     */
    public static String h(String sep1, String sep2, StringBuilder sb, int value, String sep3, String sep4) {
        sb.append(StringDecoder.decode(sep1, sep2));
        sb.append(value);
        sb.append(StringDecoder.decode(sep3, sep4));
        return sb.toString();
    }

    public static void o(String tag1, String tag2, String msg1, String msg2, String msg3, String msg4) {
        Log.i(StringDecoder.decode(tag1, tag2), StringDecoder.decode(msg1, msg2) + StringDecoder.decode(msg3, msg4));
    }

    /**
     * s and u differ only in the type of the value and return nothing, so the caller reads the
     * builder afterwards.
     */
    public static void s(StringBuilder sb, Object value, String sep1, String sep2) {
        sb.append(value);
        sb.append(StringDecoder.decode(sep1, sep2));
    }

    public static void u(StringBuilder sb, boolean value, String sep1, String sep2) {
        sb.append(value);
        sb.append(StringDecoder.decode(sep1, sep2));
    }
}
