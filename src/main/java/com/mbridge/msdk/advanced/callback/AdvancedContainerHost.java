package com.mbridge.msdk.advanced.callback;

import android.view.View;

/** The app's view that holds the ad; the ad shows only while it is visible. */
public interface AdvancedContainerHost {
    View getContainerView();
}
