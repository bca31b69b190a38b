package com.applovin.exoplayer2.l;

/** Stand-in for the flag set of the AppLovin SDK's bundled media player. */
public class m_2 {
}
