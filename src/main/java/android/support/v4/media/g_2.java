/*
 * Static one-line helpers that fold repeated call patterns into single calls. They convert a dp
 * value using the SDK's app context and resolve view or string resources whose names come from
 * StringDecoder.decode. Others concatenate strings and numbers, read a JSON array with an empty
 * fallback, or append decoded text and values to a caller-owned StringBuilder and sometimes log
 * it. No state is kept, and each builder passed in is changed in place, so callers see the
 * appended text afterwards.
 */
package android.support.v4.media;

import android.content.Context;
import android.view.View;

import com.anythink.core.common.config.SdkManager;
import com.anythink.expressad.foundation.h.k;
import com.anythink.expressad.foundation.h.w;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.x;
import com.google.android.gms.internal.ads.zzez;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.tradplus.ads.common.serialization.parser.JSONScanner;

import org.json.JSONArray;
import org.json.JSONObject;

import strings.StringDecoder;

public final class g_2 {
    public static int c(float dp) {
        // Uses the application context held by the SdkManager singleton, so the result depends on
        // that instance already having a context.
        return w.b(SdkManager.getInstance().getAppContext(), dp);
    }

    public static View d(String sep1, String sep2, Context context, String resType, View root) {
        String name = StringDecoder.decode(sep1, sep2);
        return root.findViewById(com.anythink.core.common.q.i.a(context, resType, name));
    }

    public static String e(String prefix, int value) {
        return prefix + value;
    }

    public static String f(String a, String b) {
        return a + b;
    }

    public static String g(String sep1, String sep2, Context context, String resType, Context ctx) {
        String name = StringDecoder.decode(sep1, sep2);
        return ctx.getString(k.a(context, resType, name));
    }

    public static String h(String a, String b, String c) {
        return a + b + c;
    }

    public static String i(StringBuilder sb, String key, String sep1, String sep2) {
        sb.append(key);
        sb.append(StringDecoder.decode(sep1, sep2));
        return sb.toString();
    }

    public static StringBuilder j(int value) {
        return new StringBuilder().append(value);
    }

    public static JSONArray k(JSONObject obj, String key) {
        // A new empty JSONArray is passed as the fallback value for this lookup.
        return JsonUtils.getJSONArray(obj, key, new JSONArray());
    }

    public static void l(String tag, int value, String msg) {
        // Argument order is swapped relative to the parameters: msg goes first, and tag joined
        // with value forms the second argument.
        zzez.zzf(msg, tag + value);
    }

    /**
     * Appends in the fixed order decode(a, b), v1, decode(c, d), v2; nothing is returned, so the
     * result lives only in sb.
     */
    public static void m(String a, String b, StringBuilder sb, long v1, String c, String d, long v2) {
        sb.append(StringDecoder.decode(a, b));
        sb.append(v1);
        sb.append(StringDecoder.decode(c, d));
        sb.append(v2);
    }

    public static void n(String sep1, String sep2, StringBuilder sb, String suffix, x sdk, String tag) {
        sb.append(StringDecoder.decode(sep1, sep2));
        sb.append(suffix);
        // The whole builder content is passed to sdk.f, including any text sb held before this
        // call.
        sdk.f(tag, sb.toString());
    }

    public static void o(String sep1, String sep2, StringBuilder sb, String suffix, String tag) {
        sb.append(StringDecoder.decode(sep1, sep2));
        sb.append(suffix);
        Logger2.b(tag, sb.toString());
    }

    public static void p(StringBuilder sb, float value, String sep1, String sep2) {
        sb.append(value);
        sb.append(StringDecoder.decode(sep1, sep2));
    }

    public static char a(int a, int b, int c, JSONScanner scanner) {
        // The index is the int sum a + b + c, which wraps silently on overflow before charAt is
        // called.
        return scanner.charAt(a + b + c);
    }

    public static float b(float a, float b, float t, float result) {
        // Computes (a - b) * t + result; for example a = 10, b = 4, t = 0.5, result = 1 gives 4.0.
        return (a - b) * t + result;
    }
}
