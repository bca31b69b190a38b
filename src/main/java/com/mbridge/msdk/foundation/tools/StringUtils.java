/*
 * Static string and URL helpers. The URL lookups parse with android.net.Uri and fall back to "" or
 * 0 rather than null. replaceParam rebuilds the query so that one key holds a single value,
 * normalizeUrl cuts by character index, and readFileContent delegates to FileUtil.
 */
package com.mbridge.msdk.foundation.tools;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.net.URLDecoder;

/** String and URL helpers. */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        // Whitespace-only text counts as empty here, unlike TextUtils.isEmpty, which the URL
        // helpers below use.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static int length(String s) {
        return s == null ? 0 : s.length();
    }

    public static String decode(String s) {
        try {
            // Decodes %XX escapes and turns '+' into a space. On a malformed escape or null input
            // the exception is caught and the input is returned as given, so null stays null.
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    public static String extractHost(String url) {
        if (TextUtils.isEmpty(url)) return "";
        // A string without a scheme, such as "host/a", parses with no authority, so the result is
        // "".
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /** The value of one query parameter of a URL ("" when absent). */
    public static String getQueryParam(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) return "";
        try {
            String v = Uri.parse(url).getQueryParameter(key);
            return v == null ? "" : v;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getQueryParamCount(String url) {
        if (TextUtils.isEmpty(url)) return 0;
        try {
            // Names are counted once each: "?a=1&a=2&b=3" gives 2. An opaque URI throws, and the
            // catch turns that into 0.
            return Uri.parse(url).getQueryParameterNames().size();
        } catch (Exception e) {
            return 0;
        }
    }

    /** The URL with its query parameter {@code key} set to {@code value}. */
    public static String replaceParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) return url;
        Uri uri = Uri.parse(url);
        // The query is cleared and rebuilt in the original name order. Other names keep all their
        // values, and every old value of key becomes one new value: "?a=1&k=2&k=3" with k=9 gives
        // "?a=1&k=9".
        Uri.Builder b = uri.buildUpon().clearQuery();
        boolean set = false;
        for (String name : uri.getQueryParameterNames()) {
            if (name.equals(key)) {
                b.appendQueryParameter(key, value);
                set = true;
            } else {
                for (String v : uri.getQueryParameters(name)) b.appendQueryParameter(name, v);
            }
        }
        // A key that was not present is appended after all the existing parameters.
        if (!set) b.appendQueryParameter(key, value);
        return b.build().toString();
    }

    /** The URL without its query and fragment. */
    public static String normalizeUrl(String url) {
        if (url == null) return "";
        // The cut is at whichever of '?' and '#' comes first. "p?x#f" and "p#f?x" both give "p",
        // and a URL with neither is returned whole.
        int cut = url.length();
        int q = url.indexOf('?');
        int h = url.indexOf('#');
        if (q >= 0) cut = q;
        if (h >= 0 && h < cut) cut = h;
        return url.substring(0, cut);
    }

    public static String readFileContent(String path) {
        if (TextUtils.isEmpty(path)) return "";
        return FileUtil.readText(new File(path));
    }
}
