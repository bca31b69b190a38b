/*
 * Mutable record of byte totals, timing, counts and level values, with a toString that passes a
 * subset of them to helper calls.
 */
package com.anythink.basead.model;

import codec.StringDecoder;

public final class SessionStats {
    /**
     * Several of these constants share a value (VALUE_J, VALUE_M and VALUE_P are all 1; VALUE_T,
     * VALUE_N and VALUE_Q are all 2), so a stored int cannot tell which constant set it.
     */
    public static final int VALUE_S = 0;
    public static final int VALUE_T = 2;
    public static final int VALUE_J = 1;
    public static final int VALUE_K = 4;
    public static final int VALUE_M = 1;
    public static final int VALUE_N = 2;
    public static final int VALUE_P = 1;
    public static final int VALUE_Q = 2;

    public long bytesA;
    public long bytesB;
    public long bytesC;
    public long startTime;
    public long endTime;
    public long duration;
    public int countA;
    public int countB;
    public int levelA;
    public int levelB;
    public int flagA = 0;
    public int levelC;
    public int levelD;

    /**
     * Covers only startTime, endTime, duration, countA, countB and levelA to levelD; the byte
     * fields and flagA are not included.
     */
    public final String toString() {
        StringBuilder builder = new StringBuilder(StringDecoder.decode("", ""));
        android.support.v4.media.h.m(builder, this.startTime, "", "");
        android.support.v4.media.h.m(builder, this.endTime, "", "");
        android.support.v4.media.h.m(builder, this.duration, "", "");
        android.support.v4.media.a_2.s(builder, this.countA, "", "");
        android.support.v4.media.a_2.s(builder, this.countB, "", "");
        android.support.v4.media.a_2.s(builder, this.levelA, "", "");
        android.support.v4.media.a_2.s(builder, this.levelB, "", "");
        android.support.v4.media.a_2.s(builder, this.levelC, "", "");
        return androidx.appcompat.widget.i.m(builder, this.levelD, '}');
    }
}
