package com.ironsource;

/** Stand-in for the ironSource SDK's timer command: whom to tell when it fires, and what to run. */
public class w8_2 {
    public interface Listener {
        void b(String id);
    }

    public interface Timer {
        void b();
    }

    public final Listener a;
    public final Runnable b;
    public final Timer c;
    public final String f;

    public w8_2(Listener a, Runnable b, Timer c, String f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.f = f;
    }
}
