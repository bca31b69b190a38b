package com.google.android.exoplayer2.util;

/** Stand-in for the media player's utility class (plain: no media logic). */
public class Util {
    public static void a(Object source, Object sink, Object data) {
    }

    public static void b(Object sink, Runnable task, Object value) {
    }

    public static void c(Object first, Object second) {
    }
}
