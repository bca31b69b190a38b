/*
 * Relays the host's lifecycle and orientation changes to a wrapped WebView, sending each event as
 * a WindVaneBridge call on that WebView. onResume and onPause also keep a local state value: 1
 * after resume and 0 after pause. setState can overwrite that value, and getState reports it. An
 * orientation change is packed into a JSON object, Base64-encoded and passed as the call's
 * payload.
 */
package com.mbridge.msdk.video.signal.bridge;

import android.content.res.Configuration;
import android.util.Base64;
import android.webkit.WebView;

import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneBridge;

import org.json.JSONObject;

public final class WebViewSignal extends BaseSignal {
    private WebView webView;
    /**
     * Starts at 0 and stays 0 until onResume or setState runs.
     */
    private int state = 0;

    public WebViewSignal(WebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.state = 1;
        WindVaneBridge.a().a(this.webView, codec.StringDecoder.o("", ""), "");
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.state = 0;
        WindVaneBridge.a().a(this.webView, codec.StringDecoder.o("", ""), "");
    }

    @Override
    public final void onStop() {
        super.onStop();
        WindVaneBridge.a().a(this.webView, codec.StringDecoder.o("", ""), "");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        WindVaneBridge.a().a(this.webView, codec.StringDecoder.o("", ""), "");
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            JSONObject json = new JSONObject();
            // The value 2 is Configuration.ORIENTATION_LANDSCAPE, so portrait and undefined
            // orientations both take the else branch.
            if (newConfig.orientation == 2) {
                json.put(codec.StringDecoder.o("", ""), codec.StringDecoder.o("", ""));
            } else {
                json.put(codec.StringDecoder.o("", ""), codec.StringDecoder.o("", ""));
            }
            // Flag 2 is Base64.NO_WRAP, so the encoded payload contains no line breaks.
            String encoded = Base64.encodeToString(json.toString().getBytes(), 2);
            WindVaneBridge.a().a(this.webView, codec.StringDecoder.o("", ""), encoded);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void setState(int state) {
        super.setState(state);
        this.state = state;
    }

    @Override
    public final int getState() {
        return this.state;
    }
}
