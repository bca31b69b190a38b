package com.applovin.exoplayer2.c;

/** Stand-in for a decoder type of the AppLovin SDK's bundled media player. */
public class h {
}
