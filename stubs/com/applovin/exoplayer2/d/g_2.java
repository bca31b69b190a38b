package com.applovin.exoplayer2.d;

/** Stand-in for a DRM event type of the AppLovin SDK's bundled media player: its event dispatcher. */
public class g_2 {
    /** Event dispatcher (plain: it reports nothing). */
    public static class a_2 {
        public static void a(a_2 dispatcher, g_2 listener, Exception error) {
        }

        public static void b(a_2 dispatcher, g_2 listener, int state) {
        }

        public static void d(a_2 dispatcher, g_2 listener) {
        }

        public void hG() {
        }

        public void hH() {
        }

        public void hI() {
        }
    }
}
