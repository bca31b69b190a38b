/*
 * Looks up entries in a list of key/value pairs and handles small request chores. getSessionValue,
 * isSessionSet and getEntryValue all go through findEntry, so each one uses the first matching
 * pair in list order. putParam adds a request parameter only when both strings are non-empty, and
 * reportUrl passes a URL to CronetManager.
 */
package com.mbridge.msdk.foundation.same.net.host;

import android.text.TextUtils;

import codec.StringDecoder;

import com.mbridge.msdk.compat.GmsProbe;
import com.mbridge.msdk.foundation.same.net.cronet.CronetManager;
import com.mbridge.msdk.foundation.same.net.pair.StringPair;
import com.mbridge.msdk.foundation.same.net.params.RequestParams;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.foundation.tools.StringUtils;
import com.mbridge.msdk.foundation.tools.StringUtils;

import java.util.List;

public class HeaderUtils {
    private static String logTag;

    static {
        logTag = StringDecoder.decode("", "");
        logTag = "";
    }

    /**
     * Splits the matched value on a decoded separator, then splits each later part on a second
     * separator. It returns the right side of the first piece pair whose left side equals a
     * decoded name. With no entry, an empty value or no match, it returns the decoded default.
     */
    public static String getSessionValue(List<StringPair> list) {
        String result = StringDecoder.decode("", "");
        StringPair findEntry = findEntry(list, StringDecoder.decode("", ""));
        if (findEntry != null) {
            String value = findEntry.getValue();
            if (!TextUtils.isEmpty(value)) {
                String[] parts = value.split(StringDecoder.decode("", ""));
                // the first part is skipped, the rest are searched for a two-part match
                for (int i = 1; i < parts.length; i++) {
                    String[] pair = parts[i].trim().split(StringDecoder.decode("", ""));
                    // Requiring exactly two pieces skips any part that splits into one piece or
                    // into three.
                    if (pair.length == 2 && pair[0].equals(StringDecoder.decode("", ""))) {
                        return pair[1];
                    }
                }
            }
        }
        return result;
    }

    /**
     * Null items are skipped. A null list or no match gives null. key must be non-null, because
     * key.equals is called on it.
     */
    private static StringPair findEntry(List<StringPair> list, String key) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                StringPair stringPair = list.get(i);
                if (stringPair != null && key.equals(stringPair.getKey())) {
                    return stringPair;
                }
            }
        }
        return null;
    }

    public static boolean isSessionSet(List<StringPair> list) {
        // TextUtils.equals accepts nulls, so a matching pair with a null value is compared without
        // throwing.
        return TextUtils.equals(getEntryValue(list, StringDecoder.decode("", "")), StringDecoder.decode("", ""));
    }

    public static String getEntryValue(List<StringPair> list, String key) {
        StringPair findEntry = findEntry(list, key);
        // A missing entry gives an empty string, but a matching pair's null value is returned as
        // null.
        return findEntry != null ? findEntry.getValue() : "";
    }

    /**
     * The parameter is dropped silently when params is null or either string is empty. Exceptions
     * from put are printed and never reach the caller.
     */
    public static void putParam(RequestParams requestParams, String key, String value) {
        try {
            if (requestParams != null && !StringUtils.isEmpty(key) && !StringUtils.isEmpty(value)) {
                requestParams.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * StringUtils.decode is applied only when the URL starts with a decoded prefix. Any Throwable
     * is logged, not rethrown.
     */
    public static void reportUrl(String url) {
        String target;
        try {
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith(StringDecoder.decode("", ""))) {
                    target = StringUtils.decode(url);
                } else {
                    target = url;
                }
                if (!TextUtils.isEmpty(target) && GmsProbe.isAvailable()) {
                    CronetManager.getInstance().addQuicHint(target);
                }
            }
        } catch (Throwable throwable) {
            Logger2.log(logTag, throwable.getMessage());
        }
    }
}
