/*
 * Holds a few public fields about one business item and builds a one-entry JSON string and a
 * plain-text summary from them.
 */
package com.anythink.core.common.config2;

import org.json.JSONObject;

import android.support.v4.media.a_2;
import android.support.v4.media.j;

import strings.StringDecoder;

public final class BusinessInfo {
    public static final int CODE_SUCCESS = 1000;
    public static final int CODE_FAILURE = 1001;
    public static String businessTypeKey;
    public String type;
    public int count;
    public String tag;
    public String name;
    public String title;
    public long duration;
    public String suffix;

    /**
     * Stores type under the key chosen in the static block. If put fails, the error is printed and
     * the text of the object without that entry is still returned.
     */
    public static String buildBusinessJson(int type) {
        JSONObject json = new JSONObject();
        try {
            json.put(businessTypeKey, type);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Only name, suffix, count and title appear. type, tag and duration are left out, and title is
     * appended directly after the helper calls.
     */
    public final String getSummary() {
        StringBuilder summary = new StringBuilder();
        j.l(summary, name, "", "");
        j.l(summary, suffix, "", "");
        a_2.s(summary, count, "", "");
        summary.append(this.title);
        return summary.toString();
    }

    static {
        businessTypeKey = "business_type";
        // Overwrites the literal above right away, so buildBusinessJson uses whatever decode
        // returns.
        businessTypeKey = StringDecoder.decode("", "");
    }
}
