package android.support.v4.media;

import android.util.Log;

import com.mbridge.msdk.foundation.tools.ae_2;

import strings.StringDecoder;

public final class e_2 {
    public static String e(String sep1, String sep2, StringBuilder sb) {
        sb.append(StringDecoder.decode(sep1, sep2));
        return sb.toString();
    }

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

    public static void i(String sep1, String sep2, StringBuilder sb, int value, String tag) {
        sb.append(StringDecoder.decode(sep1, sep2));
        sb.append(value);
        ae_2.a(tag, sb.toString());
    }
}
