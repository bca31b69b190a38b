package com.applovin.impl.sdk;

/** The app's lambda group; the cases used hold the measurement SDK's work on its executors. */
public final class q0_2 implements Runnable {
    public final int n;

    public q0_2(int n) {
        this.n = n;
    }

    @Override
    public void run() {
        switch (this.n) {
            case 1:
                com.facebook.appevents.b_2.b();
                return;
            default:
                d8.c_2.a.b();
                return;
        }
    }
}
