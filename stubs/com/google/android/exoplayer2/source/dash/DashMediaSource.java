package com.google.android.exoplayer2.source.dash;

/** Stand-in for the media player's DASH media source (plain: no media logic). */
public class DashMediaSource {
    public static void b(DashMediaSource source) {
    }
}
