package com.applovin.impl.sdk.utils;

import android.app.Activity;

/** Stand-in for a lifecycle helper of the AppLovin SDK: only the nested callback that callers implement. */
public class b_2 {
    /** Told when an activity is created. */
    public interface a_2 {
        void onActivityCreated(Activity activity);
    }
}
