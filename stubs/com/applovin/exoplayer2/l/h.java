package com.applovin.exoplayer2.l;

/** Stand-in for the consumer type of the AppLovin SDK's bundled media player. */
public interface h {
    void accept(Object value);
}
