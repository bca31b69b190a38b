package com.mbridge.msdk.splash.view;

import android.content.Context;

import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;

/** The page of an html splash; remembers which request's page it holds. */
public class MBSplashWebview extends WindVaneWebView {
    public MBSplashWebview(Context context) {
        super(context);
    }

    public String getRequestId() {
        return getRid();
    }

    public void setRequestId(String requestId) {
        setRid(requestId);
    }
}
