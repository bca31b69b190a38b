/*
 * Static helpers for resource lookup, SDK singletons, enum parsing, string building and read-only
 * map copies. The class is also a component Factory whose create hands the container to
 * FirebaseSessionsRegistrar.a. The builder helpers append decoded text around caller values in a
 * caller-owned StringBuilder. Methods n and o map small integer codes to names, returning the text
 * "null" for any code they do not know.
 */
package android.support.v4.media;

import android.content.Context;
import android.view.View;

import com.anythink.core.common.config.SdkManager;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;
import com.mbridge.msdk.foundation.tools.ResourceHelper;
import com.tradplus.ads.common.util.CustomLogUtils;
import com.tradplus.ads.core.cache.AdCache;
import com.tradplus.ads.core.track.LoadLifecycleCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import checks.Checks;

import components.Container;
import components.Factory;

import strings.StringDecoder;

public final class j implements Factory {
    public static View c(String sep1, String sep2, Context context, String type, View root) {
        String name = StringDecoder.decode(sep1, sep2);
        // ResourceHelper.getIdentifier receives (context, name, type), which is a different order
        // from g_2.d, where type comes before name.
        return root.findViewById(ResourceHelper.getIdentifier(context, name, type));
    }

    public static com.anythink.core.ad.ConfigStore d() {
        return com.anythink.core.ad.ConfigStore.getInstance(SdkManager.getInstance().getAppContext());
    }

    public static CustomLogUtils e(String sep1, String sep2, LoadLifecycleCallback callback, AdCache adCache, String id, String error) {
        String code = StringDecoder.decode(sep1, sep2);
        // The decoded code is passed as the fourth argument, after the error text; the
        // CustomLogUtils singleton is returned so the caller can chain a log call.
        callback.showAdEnd(adCache, id, error, code);
        return CustomLogUtils.getInstance();
    }

    public static Enum f(String sep1, String sep2, String caller, Class enumClass, String value) {
        String msg = StringDecoder.decode(sep1, sep2);
        Checks.checkParameter(caller, msg);
        // Checks.checkParameter runs before the lookup; Enum.valueOf throws
        // IllegalArgumentException when value names no constant of enumClass.
        return Enum.valueOf(enumClass, value);
    }

    public static String g(String a, int v1, String b, int v2) {
        // Concatenation runs left to right from a String, so the numbers are appended as text; for
        // example "w", 3, "h", 4 gives "w3h4".
        return a + v1 + b + v2;
    }

    public static String h(String sep1, String sep2, StringBuilder sb, String key, String sep3, String sep4) {
        sb.append(StringDecoder.decode(sep1, sep2));
        sb.append(key);
        sb.append(StringDecoder.decode(sep3, sep4));
        return sb.toString();
    }

    public static String i(StringBuilder sb, String prefix, String a, String b, String suffix) {
        sb.append(prefix);
        sb.append(StringDecoder.decode(a, b));
        sb.append(suffix);
        return sb.toString();
    }

    public static StringBuilder j(char c) {
        return new StringBuilder().append(c);
    }

    public static Map k(HashMap map) {
        // The map is copied first, so later changes to the passed HashMap do not show through the
        // returned read-only view.
        return Collections.unmodifiableMap(new HashMap(map));
    }

    public static void l(StringBuilder sb, String value, String sep1, String sep2) {
        sb.append(value);
        sb.append(StringDecoder.decode(sep1, sep2));
    }

    public static int a(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    public static int m(int a, int b, int c, int d) {
        // Integer division runs first and truncates toward zero; for example (7 / 2) * 3 + 1 = 10,
        // and b of zero throws ArithmeticException.
        return (a / b) * c + d;
    }

    public static String n(int token) {
        if (token == 1) {
            return "BEGIN_ARRAY";
        }
        if (token == 2) {
            return "END_ARRAY";
        }
        if (token == 3) {
            return "BEGIN_OBJECT";
        }
        if (token == 4) {
            return "END_OBJECT";
        }
        if (token == 5) {
            return "NAME";
        }
        if (token == 6) {
            return "STRING";
        }
        if (token == 7) {
            return "NUMBER";
        }
        if (token == 8) {
            return "BOOLEAN";
        }
        if (token == 9) {
            return "NULL";
        }
        if (token == 10) {
            return "END_DOCUMENT";
        }
        // Only codes 1 to 10 have names; any other code yields the text "null".
        return "null";
    }

    public static String o(int state) {
        if (state == 1) {
            return "IDLE";
        }
        if (state == 2) {
            return "QUEUING";
        }
        if (state == 3) {
            return "QUEUED";
        }
        if (state == 4) {
            return "RUNNING";
        }
        // States outside 1 to 4 yield the text "null", not a null reference.
        return "null";
    }

    @Override
    public Object create(Container container) {
        return FirebaseSessionsRegistrar.a(container);
    }
}
