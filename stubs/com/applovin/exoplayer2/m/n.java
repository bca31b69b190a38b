package com.applovin.exoplayer2.m;

import com.applovin.exoplayer2.c.h;
import com.applovin.exoplayer2.v;

/** Stand-in for a video event type of the AppLovin SDK's bundled media player: its event dispatcher. */
public class n {
    /** Event dispatcher (plain: it reports nothing). */
    public static class a_2 {
        public static void d(a_2 dispatcher, Exception error) {
        }

        public static void i(a_2 dispatcher, v format, h evaluation) {
        }
    }
}
