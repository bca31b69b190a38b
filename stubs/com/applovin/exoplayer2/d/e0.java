package com.applovin.exoplayer2.d;

/** Stand-in for a DRM helper of the AppLovin SDK's bundled media player (plain: it holds no session). */
public class e0 {
    public static void a() {
    }
}
