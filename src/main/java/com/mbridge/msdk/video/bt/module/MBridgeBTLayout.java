package com.mbridge.msdk.video.bt.module;

import android.content.Context;
import android.util.Base64;

import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneBridge;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;

import org.json.JSONObject;

/** A plain layout a BT template fills with its other views; its events go to the page that made it. */
public class MBridgeBTLayout extends BTBaseView {
    private WindVaneWebView webView;

    public MBridgeBTLayout(Context context) {
        super(context);
    }

    public void setWebView(WindVaneWebView webView) {
        this.webView = webView;
    }

    public void broadcast(String event, JSONObject data) {
        String payload = data == null ? "" : Base64.encodeToString(data.toString().getBytes(), Base64.NO_WRAP);
        WindVaneBridge.getInstance().fireEvent(webView, event, payload);
    }
}
