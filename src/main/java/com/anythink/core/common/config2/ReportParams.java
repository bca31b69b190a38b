/*
 * Holds one report's fields as public values and flattens prefix, count, duration and timestamp
 * through helper calls into a single string, with content appended last.
 */
package com.anythink.core.common.config2;

import android.support.v4.media.a_2;
import android.support.v4.media.h;
import android.support.v4.media.j;

import decoder.StringDecoder;

public final class ReportParams {

    public String label;
    public String prefix;
    public String content;
    public long duration;
    public long timestamp;
    public int count;
    public int type;

    public final String toDescription() {
        StringBuilder sb = new StringBuilder(StringDecoder.decode("", ""));
        j.l(sb, prefix, "", "");
        a_2.s(sb, count, "", "");
        h.m(sb, duration, "", "");
        h.m(sb, timestamp, "", "");
        // Content goes in raw and last, after the four values passed through the helpers, so the
        // string always ends with it.
        sb.append(content);
        return sb.toString();
    }

}
