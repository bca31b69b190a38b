/*
 * Holds two strings in public mutable fields; describe passes both to helper calls to build text,
 * and the getters return whatever the fields currently hold, including null.
 */
package com.anythink.basead.model;

import codec.StringDecoder;

public class StringPair {
    public String first;
    public String second;

    public StringPair(String str1, String str2) {
        this.first = str1;
        this.second = str2;
    }

    public final String describe() {
        StringBuilder builder = new StringBuilder(StringDecoder.decode("", ""));
        android.support.v4.media.j.l(builder, this.first, "", "");
        return android.support.v4.media.g_2.i(builder, this.second, "", "");
    }

    public final String getFirst() {
        return this.first;
    }

    public final String getSecond() {
        return this.second;
    }
}
