/*
 * The concrete session. Construction picks the WebView (the ad's own for HTML, a new one with
 * scripts loaded for native) and wraps it in a state publisher; start registers the session, which
 * starts the view walk, then sends the environment and the known volume; finish unregisters, makes
 * one last executor call if started and releases the WebView. AdSessionValidator reads its flags,
 * AdEvents calls publishImpression, and the walk reads its ad view and id.
 */
package com.iab.omid.library.mmadbridge.adsession;

import android.view.View;
import android.webkit.WebView;

import com.iab.omid.library.mmadbridge.internal.SessionRegistry;
import com.iab.omid.library.mmadbridge.internal.WebViewExecutor;
import com.iab.omid.library.mmadbridge.publisher.AdSessionStatePublisher;
import com.iab.omid.library.mmadbridge.utils.AdSessionValidator;
import com.iab.omid.library.mmadbridge.utils.DeviceInfo;
import com.iab.omid.library.mmadbridge.utils.JsonUtils2;

import java.lang.ref.WeakReference;
import java.util.UUID;

import org.json.JSONObject;

/** The session itself: its state (read by AdSessionValidator) and the events it sends through the JS bridge. */
public class a_2 extends AdSession {
    private final AdSessionConfiguration configuration;
    private final AdSessionContext context;
    /**
     * A fresh random id per session ties together the start call, the verification script loads
     * and the ad view lookup during walks.
     */
    private final String adSessionId = UUID.randomUUID().toString();
    private final AdSessionStatePublisher publisher;
    /**
     * Starts empty, so getAdView returns null and walks skip the session until registerAdView; the
     * weak reference does not keep the view alive.
     */
    private WeakReference<View> adView = new WeakReference<View>(null);
    private boolean started;
    private boolean finished;
    private boolean impressionSent;

    a_2(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
        WebView webView = context.getWebView();
        boolean ownWebView = webView == null;
        if (ownWebView) {
            // A native session measures through a WebView of its own that runs the service script and the verification scripts
            webView = new WebView(SessionRegistry.getInstance().getContext());
            webView.getSettings().setJavaScriptEnabled(true);
            WebViewExecutor executor = WebViewExecutor.getInstance();
            executor.loadUrl(webView, context.getOmidJsScriptContent());
            for (VerificationScriptResource resource : context.getVerificationScriptResources()) {
                executor.loadTemplate(webView, adSessionId, resource.getResourceUrl().toExternalForm());
            }
        }
        // The flag lets destroy release only a WebView this session created, never the ad's own.
        publisher = new AdSessionStatePublisher(webView, ownWebView);
    }

    @Override
    public void start() {
        if (started) {
            return;
        }
        started = true;
        SessionRegistry registry = SessionRegistry.getInstance();
        // Adding the session starts the tree walker if it is not already running.
        registry.add(this);
        JSONObject environment = configuration.toJsonObject();
        JsonUtils2.putValue(environment, "deviceInfo", DeviceInfo.getDeviceInfoJson());
        WebViewExecutor.getInstance().invokeWithJsonArgs(getWebView(), adSessionId, environment, context.toJsonObject(), context.getVerificationParameters());
        // Null until the volume observer first reports; later changes reach the session through
        // SessionRegistry.
        Float volume = registry.getVolume();
        if (volume != null) {
            WebViewExecutor.getInstance().invokeWithFloat(getWebView(), volume);
        }
    }

    @Override
    public void finish() {
        if (finished) {
            return;
        }
        finished = true;
        // Clearing the view and leaving the registry keep later walks from reporting this session;
        // the walker stops once no session remains.
        adView.clear();
        SessionRegistry.getInstance().remove(this);
        // A session that never started sent nothing, so it gets no closing call.
        if (started) {
            WebViewExecutor.getInstance().sendEmpty(getWebView());
        }
        // destroy sets the held WebView to null, so getWebView returns null afterwards.
        publisher.destroy();
    }

    @Override
    public void registerAdView(View view) {
        if (finished) {
            return;
        }
        AdSessionValidator.checkNotNull(view, "AdView is null");
        adView = new WeakReference<View>(view);
    }

    public void publishImpression() {
        if (!impressionSent) {
            impressionSent = true;
            WebViewExecutor.getInstance().invokeNoArgs(getWebView());
        }
    }

    public String getAdSessionId() {
        return adSessionId;
    }

    public View getAdView() {
        return adView.get();
    }

    public WebView getWebView() {
        return publisher.getWebView();
    }

    public AdSessionStatePublisher getAdSessionStatePublisher() {
        return publisher;
    }

    /** Finished. */
    public boolean g() {
        return finished;
    }

    /** The impression is reported by the native side. */
    public boolean h() {
        return configuration.isNativeImpressionOwner();
    }

    /** The media events are reported by the native side. */
    public boolean i() {
        return configuration.isNativeMediaEventsOwner();
    }

    /** Started. */
    public boolean j() {
        return started;
    }
}
