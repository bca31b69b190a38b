package com.applovin.exoplayer2.a;

/** Stand-in for the analytics listener of the AppLovin SDK's bundled media player. */
public interface b_2 {
    /** When an analytics event happened. */
    class a_2 {
    }
}
