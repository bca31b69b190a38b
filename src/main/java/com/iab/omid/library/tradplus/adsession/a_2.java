/*
 * Concrete session returned by AdSession.createAdSession. The constructor builds and loads the
 * measurement WebView; start registers the session and sends its setup; finish unregisters it and
 * has the WebView destroyed after a delay. Flags make start and finish each run at most once, and
 * a finish without a start skips the start-only event. Every event goes through WebViewBridge to
 * the WebView held by the AdSessionStatePublisher, tagged with the random adSessionId.
 * SessionValidator, MediaEvents and TreeWalker read the flags and getters.
 */
package com.iab.omid.library.tradplus.adsession;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.iab.omid.library.tradplus.internal.FriendlyObstructionRegistry;
import com.iab.omid.library.tradplus.internal.SessionRegistry;
import com.iab.omid.library.tradplus.internal.WebViewBridge;
import com.iab.omid.library.tradplus.internal.e_2;
import com.iab.omid.library.tradplus.publisher.AdSessionStatePublisher;
import com.iab.omid.library.tradplus.utils.DeviceInfo;
import com.iab.omid.library.tradplus.utils.JsonUtils2;
import com.iab.omid.library.tradplus.utils.SessionValidator;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/** The session itself: its state (read by SessionValidator) and the events it sends through the JS bridge. */
public class a_2 extends AdSession {
    private final AdSessionConfiguration configuration;
    private final AdSessionContext context;
    /**
     * Random for each instance. It tags every bridge event, and TreeWalker uses it to mark this
     * session's ad view in the geometry.
     */
    private final String adSessionId = UUID.randomUUID().toString();
    private final FriendlyObstructionRegistry obstructions = new FriendlyObstructionRegistry();
    private final AdSessionStatePublisher publisher;
    /**
     * Starts as an empty reference rather than null, so getAdView returns null before
     * registerAdView without a null check. Because the reference is weak, a discarded view can be
     * collected, and the walk then leaves the session out.
     */
    private WeakReference<View> adView = new WeakReference<View>(null);
    private boolean started;
    private boolean finished;
    private boolean impressionSent;

    a_2(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
        // A native session measures through a WebView of its own that runs the service script and the verification scripts
        WebView webView = new WebView(SessionRegistry.getInstance().getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        WebViewBridge bridge = WebViewBridge.getInstance();
        // The service script runs first. Then each verification resource URL is passed with the
        // session id, in the order of the context's list.
        bridge.executeJavascript(webView, context.getOmidJsScriptContent());
        for (VerificationScriptResource resource : context.getVerificationScriptResources()) {
            bridge.replaceAndEvaluate(webView, adSessionId, resource.getResourceUrl().toExternalForm());
        }
        publisher = new AdSessionStatePublisher(webView);
    }

    @Override
    public void start() {
        // A second call returns here, so the session is added to the registry and the setup event
        // is fired only once.
        if (started) {
            return;
        }
        started = true;
        SessionRegistry registry = SessionRegistry.getInstance();
        // Adding the session also starts TreeWalker, so geometry walks begin with the first
        // running session.
        registry.add(this);
        JSONObject environment = configuration.toJsonObject();
        JsonUtils2.putKeyValue(environment, "deviceInfo", DeviceInfo.getDeviceInfoJson());
        // The setup event carries three JSON objects: the configuration with deviceInfo added, the
        // context's partner and reference data, and the verification parameters keyed by vendor.
        WebViewBridge.getInstance().fireMultiJsonEvent(getWebView(), adSessionId, environment, context.toJsonObject(), context.getVerificationParameters());
        // The registry holds a volume only after the volume observer has reported one. A session
        // started before that gets no volume event here, but it receives later changes through
        // SessionRegistry.
        Float volume = registry.getVolume();
        if (volume != null) {
            WebViewBridge.getInstance().fireFloatEvent(getWebView(), adSessionId, volume);
        }
    }

    @Override
    public void finish() {
        if (finished) {
            return;
        }
        finished = true;
        // Clearing the ad view and the obstructions and leaving the registry keeps this session
        // out of later walks. Removing the last session also stops TreeWalker.
        adView.clear();
        obstructions.clearFriendlyObstructions();
        SessionRegistry.getInstance().remove(this);
        // The closing event is sent only to a session that started; finishing an unstarted session
        // just releases it.
        if (started) {
            WebViewBridge.getInstance().fireLoadEvent(getWebView(), adSessionId);
        }
        // destroy drops the publisher's WebView reference at once, so getWebView returns null from
        // here on, while the WebView itself is destroyed later on the main thread.
        publisher.destroy();
    }

    @Override
    public void registerAdView(View view) {
        // After finish, the view is ignored instead of stored. A null view is rejected only while
        // the session is open.
        if (finished) {
            return;
        }
        SessionValidator.checkNotNull(view, "AdView is null");
        adView = new WeakReference<View>(view);
    }

    @Override
    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, @Nullable String detailedReason) {
        // Obstruction changes after finish are dropped without error, as in registerAdView.
        if (!finished) {
            obstructions.addFriendlyObstruction(view, purpose, detailedReason);
        }
    }

    @Override
    public void removeAllFriendlyObstructions() {
        if (!finished) {
            obstructions.clearFriendlyObstructions();
        }
    }

    public void publishImpression() {
        // The flag lets the impression event fire once per session; later calls do nothing.
        if (!impressionSent) {
            impressionSent = true;
            WebViewBridge.getInstance().fireEvent(getWebView(), adSessionId);
        }
    }

    public void publishLoaded(@Nullable JSONObject vastProperties) {
        // vastProperties may be null, and unlike publishImpression this method has no once-only
        // flag.
        WebViewBridge.getInstance().fireNamedJsonEvent(getWebView(), adSessionId, vastProperties);
    }

    public void publishMediaEvent(String type, @Nullable JSONObject data) {
        // MediaEvents calls this after SessionValidator.validateSession, passing the event type
        // name and either a data object or null.
        WebViewBridge.getInstance().fireStringJsonEvent(getWebView(), adSessionId, type, data);
    }

    public String getAdSessionId() {
        return adSessionId;
    }

    public View getAdView() {
        return adView.get();
    }

    public WebView getWebView() {
        // Returns null once finish has run, because the publisher drops its reference in destroy.
        return publisher.getWebView();
    }

    public List<e_2> getFriendlyObstructions() {
        return obstructions.getFriendlyObstructions();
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
