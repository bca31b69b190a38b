package com.ironsource;

/** Stand-in for the ironSource SDK's listener of controller ad events. */
public interface w2 {
    void a(h6_2.e_2 event, String data);
}
