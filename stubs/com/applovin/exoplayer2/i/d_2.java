package com.applovin.exoplayer2.i;

/** Stand-in for a subtitle decoder of the AppLovin SDK's bundled media player (plain: it decodes nothing). */
public class d_2 {
    public void releaseOutputBuffer(k buffer) {
    }
}
