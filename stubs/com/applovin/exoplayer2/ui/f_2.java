package com.applovin.exoplayer2.ui;

/** Stand-in for a view of the AppLovin SDK's bundled media player (plain: no media logic). */
public class f_2 {
    public void nt() {
    }
}
