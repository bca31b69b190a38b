package com.applovin.exoplayer2.b;

import com.applovin.exoplayer2.c.e_2;
import com.applovin.exoplayer2.c.h;
import com.applovin.exoplayer2.v;

/** Stand-in for an audio event type of the AppLovin SDK's bundled media player: its event dispatcher. */
public class g_2 {
    /** Event dispatcher (plain: it reports nothing). */
    public static class a_2 {
        public static void a(a_2 dispatcher, Exception error) {
        }

        public static void h(a_2 dispatcher, v format, h evaluation) {
        }

        public static void i(a_2 dispatcher, e_2 counters) {
        }
    }
}
