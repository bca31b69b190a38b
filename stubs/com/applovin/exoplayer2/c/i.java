package com.applovin.exoplayer2.c;

/** Stand-in for a decoder output buffer of the AppLovin SDK's bundled media player. */
public class i {
    /** Takes back a buffer that is no longer used. */
    public interface a_2 {
        void releaseOutputBuffer(i buffer);
    }
}
