/*
 * Static helpers for Android and ad-SDK calls, small integer and string mappings, and a
 * TrackSelector invalidation listener. The builder helpers append to the caller's StringBuilder
 * and then either return its text or log it, while d and h write decoded values into a map or a
 * bundle. Methods a, n and o translate small integer codes: o turns the letters L, M, Q, H into 1
 * to 4, a remaps 1 to 4 onto 1, 0, 3, 2, and n names two states.
 */
package android.support.v4.media;

import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.customview.PAGTextView;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.gms.internal.ads.zzcbn;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.util.TreeMap;

import strings.StringDecoder;

public final class h implements TrackSelector.InvalidationListener {
    public static RemoteException b(String msg, Throwable cause) {
        zzcbn.zzh(msg, cause);
        // Logs msg and cause through zzcbn, then returns a new RemoteException that carries
        // neither the message nor the cause.
        return new RemoteException();
    }

    public static RelativeLayout.LayoutParams c(int width, int height, int rule) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        lp.addRule(rule);
        return lp;
    }

    public static String d(String sep1, String sep2, TreeMap map, String key, String sep3, String sep4) {
        // The first decoded value is stored under key and the second decoded pair is returned; the
        // raw TreeMap needs key to be comparable with the keys already present.
        map.put(key, StringDecoder.decode(sep1, sep2));
        return StringDecoder.decode(sep3, sep4);
    }

    public static String e(StringBuilder sb, int value, String sep1, String sep2) {
        sb.append(value);
        sb.append(StringDecoder.decode(sep1, sep2));
        return sb.toString();
    }

    public static String f(StringBuilder sb, boolean value, char trailing) {
        sb.append(value);
        sb.append(trailing);
        return sb.toString();
    }

    public static StringBuilder g(StringBuilder sb, int value, String sep1, String sep2, StringBuffer buf) {
        sb.append(value);
        sb.append(StringDecoder.decode(sep1, sep2));
        // Copies the finished text into buf and hands back a fresh empty builder, while the
        // caller's sb still holds the full text.
        buf.append(sb.toString());
        return new StringBuilder();
    }

    public static void h(Bundle bundle, String key, String value, String sep1, String sep2, String key2) {
        bundle.putString(key, value);
        // Writes two entries: value under key, and key2 under a decoded key name.
        bundle.putString(StringDecoder.decode(sep1, sep2), key2);
    }

    public static void i(String sep1, String sep2, PAGTextView view) {
        // Color.parseColor throws IllegalArgumentException if the decoded text is not a colour
        // format it accepts.
        int color = Color.parseColor(StringDecoder.decode(sep1, sep2));
        ((TextView) view).setTextColor(color);
    }

    public static void j(String sep1, String sep2, StringBuilder sb, String tag, String msg) {
        sb.append(StringDecoder.decode(sep1, sep2));
        sb.append(tag);
        Logger2.a(msg, sb.toString());
    }

    public static void k(String sep1, String sep2, StringBuilder sb, String key, String sep3, String sep4) {
        sb.append(StringDecoder.decode(sep1, sep2));
        sb.append(key);
        sb.append(StringDecoder.decode(sep3, sep4));
    }

    public static void l(String sep1, String sep2, StringBuilder sb, Throwable t, String tag) {
        sb.append(StringDecoder.decode(sep1, sep2));
        // If t.getMessage() is null, StringBuilder appends the four characters null.
        sb.append(t.getMessage());
        Logger2.a(tag, sb.toString());
    }

    public static void m(StringBuilder sb, long value, String sep1, String sep2) {
        sb.append(value);
        sb.append(StringDecoder.decode(sep1, sep2));
    }

    public static int a(int state) {
        if (state == 1) {
            return 1;
        }
        if (state == 2) {
            return 0;
        }
        if (state == 3) {
            return 3;
        }
        if (state == 4) {
            return 2;
        }
        // Any state outside 1 to 4 reaches throw null, which raises a NullPointerException.
        throw null;
    }

    public static String n(int state) {
        if (state == 1) {
            return "OK";
        }
        if (state == 2) {
            return "BAD_CONFIG";
        }
        // Unknown states return the text "null", not a null reference.
        return "null";
    }

    public static int o(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("L")) {
            return 1;
        }
        if (name.equals("M")) {
            return 2;
        }
        if (name.equals("Q")) {
            return 3;
        }
        if (name.equals("H")) {
            return 4;
        }
        // Matching is exact and case-sensitive, so a value such as "l" ends here with the name
        // appended to the message.
        throw new IllegalArgumentException("No enum constant com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.".concat(name));
    }

    @Override
    public void onTrackSelectionsInvalidated() {
        // Each invalidation calls DownloadHelper.d with no arguments.
        DownloadHelper.d();
    }
}
