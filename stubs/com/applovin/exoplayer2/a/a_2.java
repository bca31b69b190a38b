/*
 * Every method has an empty body, so no event reaches the given listener.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.an;

/** Stand-in for the analytics collector of the AppLovin SDK's bundled media player (plain: it reports nothing). */
public class a_2 {
    public static void F(b_2.a_2 time, String value, b_2 listener) {
    }

    public static void H(b_2.a_2 time, com.applovin.exoplayer2.c.e_2 counters, b_2 listener) {
    }

    public static void d0(b_2.a_2 time, com.applovin.exoplayer2.g.a_2 metadata, b_2 listener) {
    }

    public static void h(b_2.a_2 time, b_2 listener) {
    }

    public static void i0(b_2 listener, com.applovin.exoplayer2.l.m_2 flags) {
    }

    public static void m(b_2.a_2 time, b_2 listener) {
    }

    public static void o(a_2 collector) {
    }

    public static void p(b_2.a_2 time, Exception error, b_2 listener) {
    }

    public static void v(b_2.a_2 time, an.a_2 value, b_2 listener) {
    }
}
