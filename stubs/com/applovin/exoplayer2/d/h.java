package com.applovin.exoplayer2.d;

/** Stand-in for the DRM session manager of the AppLovin SDK's bundled media player: its session reference. */
public class h {
    /** A held DRM session. */
    public interface a_2 {
        void release();
    }
}
