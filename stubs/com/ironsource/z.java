package com.ironsource;

/** Stand-in for the ironSource SDK's deferred action: the callback (b) it runs. */
public class z {
    public interface Action {
        void a();
    }

    public final Action b;

    public z(Action b) {
        this.b = b;
    }
}
