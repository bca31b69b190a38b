package com.applovin.exoplayer2.m;

import android.view.Display;

/** Stand-in for the video frame-release helper of the AppLovin SDK's bundled media player (plain). */
public class m_2 {
    public static void a(m_2 helper, Display display) {
    }

    /** Display helper. */
    public static class b_2 {
        /** Told when the default display changed. */
        public interface a_2 {
            void onDefaultDisplayChanged(Display display);
        }
    }
}
