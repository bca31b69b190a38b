package com.applovin.exoplayer2;

/** Stand-in for a type of the AppLovin SDK's bundled media player. */
public class v {
}
