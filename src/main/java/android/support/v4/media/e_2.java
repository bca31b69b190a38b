/*
 * Helpers that read the current app's settings and the express image loader through SdkManager,
 * and that extend a caller's StringBuilder with values and texts from StringDecoder.decode. Some
 * helpers also log the result. The builders are changed in place, and the helpers that return text
 * return the whole builder's content. The logging helpers join several texts into one message,
 * using android.util.Log or Logger2.a.
 */
package android.support.v4.media;

import android.util.Log;

import com.mbridge.msdk.foundation.tools.Logger2;

import strings.StringDecoder;

public final class e_2 {
    /** The current app's settings held by {@code store}. */
    public static com.anythink.core.ad.AdConfig c(com.anythink.core.ad.ConfigStore store) {
        // The config is looked up by the app id that SdkManager holds at call time.
        return store.getConfig(com.anythink.core.common.config.SdkManager.getInstance().getAppId());
    }

    /** The express ads' image loader. */
    public static com.anythink.expressad.foundation.resource.image.ImageLoader d() {
        return com.anythink.expressad.foundation.resource.image.ImageLoader.getInstance(
                com.anythink.core.common.config.SdkManager.getInstance().getAppContext());
    }

    public static String e(String sep1, String sep2, StringBuilder sb) {
        sb.append(StringDecoder.decode(sep1, sep2));
        return sb.toString();
    }

    /**
     * Closes a value with two characters. For example, value 5 with '"' and '}' makes the builder
     * end in 5"}.
     */
    public static String f(StringBuilder sb, Object value, char quote, char last) {
        sb.append(value);
        sb.append(quote);
        sb.append(last);
        return sb.toString();
    }

    public static void h(String tag1, String tag2, String msg1, String msg2, String msg3, String msg4,
            String msg5, String msg6) {
        Log.i(StringDecoder.decode(tag1, tag2),
                StringDecoder.decode(msg1, msg2) + StringDecoder.decode(msg3, msg4) + StringDecoder.decode(msg5, msg6));
    }

    /**
     * Unlike the other builders, this one hands the text to Logger2.a under the caller's tag and
     * returns nothing.
     */
    public static void i(String sep1, String sep2, StringBuilder sb, int value, String tag) {
        sb.append(StringDecoder.decode(sep1, sep2));
        sb.append(value);
        Logger2.a(tag, sb.toString());
    }
}
