package com.google.android.exoplayer2.video;

/** Stand-in for the media player's video event listener: its event dispatcher. */
public interface VideoRendererEventListener {
    /** Event dispatcher (plain: it reports nothing). */
    class EventDispatcher {
        public static void b(EventDispatcher dispatcher, String decoderName) {
        }
    }
}
