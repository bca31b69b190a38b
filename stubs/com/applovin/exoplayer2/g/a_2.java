package com.applovin.exoplayer2.g;

/** Stand-in for a metadata type of the AppLovin SDK's bundled media player. */
public class a_2 {
}
