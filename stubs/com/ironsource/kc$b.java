package com.ironsource;

/** Stand-in for the ironSource SDK's listener of a ready ad UI. */
public interface kc$b {
    void onUIReady();
}
