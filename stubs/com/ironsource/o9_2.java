package com.ironsource;

/** Stand-in for the ironSource SDK's listener told when a show is done. */
public interface o9_2 {
    void s();
}
