package com.google.android.exoplayer2.drm;

/** Stand-in for a DRM helper of the media player (plain: it holds no session). */
public class j {
    public static void a() {
    }
}
