package com.ironsource;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the ironSource SDK's main-thread runner. */
public final class q5 {
    public static final q5 a = new q5();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void a(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else handler.post(runnable);
    }
}
