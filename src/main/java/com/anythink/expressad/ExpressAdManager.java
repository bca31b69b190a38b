package com.anythink.expressad;

import android.content.Context;

import com.anythink.expressad.foundation.controller.SdkController;
import com.anythink.expressad.foundation.core.ExpressSdk;

import java.util.Map;

/** Starts the express SDK for an app: its context and the app's ids. */
public class ExpressAdManager {
    public final void init(Map<String, String> params, Context context) {
        if (ExpressSdk.getInstance().getContext() == null) {
            ExpressSdk.getInstance().init(context);
        }
        SdkController.getInstance().init(params);
    }
}
