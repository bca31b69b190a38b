package com.applovin.exoplayer2.e;

/** Stand-in for the binary-search seeker of the AppLovin SDK's bundled media player: its time converter. */
public class a_2 {
    /** Maps a time to the target value that is searched for. */
    public interface d_2 {
        long timeUsToTargetTime(long timeUs);
    }
}
