/*
 * A WebView that also holds an optional OMID ad session. finishAdSession finishes the session at
 * most once and clears it. destroy always finishes the session before destroying the WebView
 * itself.
 */
package com.mbridge.msdk.advanced.view;

import android.content.Context;

import com.iab.omid.library.mmadbridge.adsession.AdSession;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneWebView;

/** The page of a "native advanced" ad, with its OMID session. */
public class MBNativeAdvancedWebview extends WindVaneWebView {
    private AdSession adSession;

    public MBNativeAdvancedWebview(Context context) {
        super(context);
    }

    public AdSession getAdSession() {
        return adSession;
    }

    public void setAdSession(AdSession adSession) {
        this.adSession = adSession;
    }

    public void finishAdSession() {
        // Clearing the field turns a second call, or a destroy after it, into a no-op for the
        // session.
        if (adSession != null) {
            adSession.finish();
            adSession = null;
        }
    }

    @Override
    public void destroy() {
        finishAdSession();
        super.destroy();
    }
}
