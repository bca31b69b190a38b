/*
 * Process-wide singleton on top of BaseController. It derives the application context and top
 * activity from the stored state, keeps the session id, region and session token, and answers
 * settings loads from ConfigCache by app id.
 */
package com.mbridge.msdk.foundation.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.mbridge.msdk.foundation.same.CommonConstants;
import com.mbridge.msdk.foundation.tools.StateHolder;
import com.mbridge.msdk.settings.CampaignSettings;
import com.mbridge.msdk.settings.ConfigCache;

/** The SDK's process-wide controller: context, app ids, session and the settings start. */
public final class SdkController extends BaseController {
    private static final SdkController INSTANCE = new SdkController();
    private String sessionId;
    private String region;
    private String sessionToken;

    private SdkController() {
    }

    public static SdkController getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        Context c = getContext();
        // Null when no context is stored.
        return c == null ? null : c.getApplicationContext();
    }

    public Activity getTopActivity() {
        // Null when no activity reference is held or its get() returns null.
        return getActivity() == null ? null : getActivity().get();
    }

    public StateHolder getStateHolder() {
        return getState();
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        // Only a non-null id is copied into the shared CommonConstants.sessionId. Setting null
        // clears this field but leaves the shared value as it was.
        if (sessionId != null) {
            CommonConstants.sessionId = sessionId;
        }
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    /** Starts the settings load in the background; the settings come back to the handler as message 9. */
    public void registerSettingListener(Callback listener, Handler handler) {
        start(listener, handler);
    }

    @Override
    public void load(Callback callback) {
        if (callback == null) {
            return;
        }
        String appId = getAppId();
        // onStart always comes first, followed by exactly one of onSuccess with the cached
        // settings or onFailed with an empty message.
        callback.onStart(appId);
        CampaignSettings settings = ConfigCache.getInstance().getConfig(appId);
        if (settings != null) {
            callback.onSuccess(settings);
        } else {
            callback.onFailed(appId, "");
        }
    }
}
