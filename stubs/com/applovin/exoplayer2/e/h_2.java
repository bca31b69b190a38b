package com.applovin.exoplayer2.e;

/** Stand-in for an extractor of the AppLovin SDK's bundled media player (plain: it extracts nothing). */
public interface h_2 {
}
