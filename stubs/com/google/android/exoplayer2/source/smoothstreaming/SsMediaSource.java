package com.google.android.exoplayer2.source.smoothstreaming;

/** Stand-in for the media player's SmoothStreaming media source (plain: no media logic). */
public class SsMediaSource {
    public static void a(SsMediaSource source) {
    }
}
