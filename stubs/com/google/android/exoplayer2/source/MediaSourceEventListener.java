package com.google.android.exoplayer2.source;

/** Stand-in for the media player's media source event listener: its event dispatcher. */
public interface MediaSourceEventListener {
    /** Event dispatcher (plain: it reports nothing). */
    class EventDispatcher {
        public static void d(EventDispatcher dispatcher, MediaSourceEventListener listener, MediaLoadData data) {
        }
    }
}
