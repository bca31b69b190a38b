/*
 * Holds one ad source entry that LoadConfig.parse fills from JSON and indexes by adSourceId, and
 * toString writes all five fields in declaration order into a single brace-terminated text.
 */
package com.anythink.core.common.loadtask;

import android.support.v4.media.a_2;

import outline.StringConcat;
import strbuild.BuilderAppender;

public final class AdSourceItem {
    public int level;
    public String adSourceId;
    public int type;

    public int weight;

    public double price;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(StringConcat.concat("", ""));
        a_2.s(sb, level, "", "");
        BuilderAppender.appendQuoted(sb, adSourceId, '\'', "", "");
        a_2.s(sb, type, "", "");
        a_2.s(sb, weight, "", "");
        // The price goes last and is followed only by the closing brace.
        sb.append(price);
        sb.append('}');
        return sb.toString();
    }
}
