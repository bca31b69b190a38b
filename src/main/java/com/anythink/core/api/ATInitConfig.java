package com.anythink.core.api;

import android.content.Context;

/** Starts one ad network's SDK ahead of its first load. */
public abstract class ATInitConfig {
    public abstract void initNetwork(Context context);
}
