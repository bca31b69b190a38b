package com.applovin.exoplayer2.e;

/** Stand-in for the FLAC stream facts of the AppLovin SDK's bundled media player: the sample at a time. */
public class p {
    public int sampleRate;

    public long an(long timeUs) {
        return timeUs * sampleRate / 1000000L;
    }
}
