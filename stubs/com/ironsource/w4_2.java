package com.ironsource;

import android.content.Context;

import com.ironsource.environment.ContextProvider;

import java.util.concurrent.atomic.AtomicBoolean;

/** Stand-in for the ironSource SDK's initializer: c is set while a start is in progress. */
public class w4_2 {
    public final AtomicBoolean c = new AtomicBoolean();
    public boolean started;

    public static void a(w4_2 initializer, Context context) {
        ContextProvider.getInstance().updateAppContext(context);
        initializer.started = true;
    }
}
