/*
 * Stores what the app sets; nothing here calls the attribution listener.
 */
package com.adjust.sdk;

import android.content.Context;

/** Stand-in for the Adjust SDK's configuration: what the app sets on it. */
public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";
    public final Context context;
    public final String appToken;
    public final String environment;
    private OnAttributionChangedListener attributionListener;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        this.attributionListener = listener;
    }
}
