package com.anythink.expressad.out;

/** The load listener of express native ads: the controller listener under its own name. */
public final class AdEvents2 {
    private AdEvents2() {
    }

    public interface LoadListener extends AdCallbacks.Listener {
    }
}
