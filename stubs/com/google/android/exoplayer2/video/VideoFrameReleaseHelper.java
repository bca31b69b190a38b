package com.google.android.exoplayer2.video;

import android.view.Display;

/** Stand-in for the media player's video frame-release helper (plain: no media logic). */
public class VideoFrameReleaseHelper {
    public static void a(VideoFrameReleaseHelper helper, Display display) {
    }

    public static class DisplayHelper {
        /** Told when the default display changed. */
        public interface Listener {
            void onDefaultDisplayChanged(Display display);
        }
    }
}
