package com.mbridge.msdk.video.signal.bridge;

import android.content.res.Configuration;

/** Lifecycle calls a page's host passes on to the page's signal, and the page's state. */
public class BaseSignal {
    private int state;

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
