package com.vungle.ads;

/** Stand-in for a Vungle ad object (plain: no ad logic). */
public class b_2 {
    public boolean closed;
}
