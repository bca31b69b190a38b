package com.applovin.exoplayer2.i;

import com.applovin.exoplayer2.c.i;

/** Stand-in for a subtitle output buffer of the AppLovin SDK's bundled media player. */
public class k extends i {
}
