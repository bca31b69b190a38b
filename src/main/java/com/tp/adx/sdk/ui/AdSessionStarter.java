/*
 * Builds and starts the Open Measurement ad session for the ad shown by an InnerActivity. It runs
 * as a Runnable that the activity posts to the main thread at the end of onCreate. It takes
 * verification data from the first viewability vendor in the VAST config and creates a session
 * typed as HTML display, video or native display. It then registers the ad view and the activity's
 * overlay controls, starts the session and reports the ad as loaded. The session, AdEvents and
 * MediaEvents it creates are written back onto the activity, which later uses them for
 * impressions, skips and teardown in onDestroy.
 */
package com.tp.adx.sdk.ui;

import codec.StringDecoder;

import android.text.TextUtils;

import com.iab.omid.library.tradplus.adsession.AdEvents;
import com.iab.omid.library.tradplus.adsession.CreativeType;
import com.iab.omid.library.tradplus.adsession.media.MediaEvents;
import com.iab.omid.library.tradplus.adsession.media.Position;
import com.iab.omid.library.tradplus.adsession.media.VastProperties;
import com.tp.ads.adx.utils.AdSessionUtil;
import com.tp.adx.sdk.common.GlobalInner;
import com.tp.vast.ViewabilityVendor;

import java.net.URL;
import java.util.Iterator;
import java.util.Set;

public final class AdSessionStarter implements Runnable {
    /**
     * Activity whose fields supply the configuration and receive the session objects created here.
     */
    public final InnerActivity owner;

    public AdSessionStarter(InnerActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            String verificationParameters = null;
            URL javaScriptResourceurl = null;
            String vendor = null;

            // Only the first vendor in the set is used. With no config, no vendor set or an empty
            // set, vendor, parameters and script URL stay null and are passed on as null.
            Set<ViewabilityVendor> viewabilityVendors = owner.vastConfig != null ? owner.vastConfig.getViewabilityVendors() : null;
            Iterator<ViewabilityVendor> iterator = viewabilityVendors != null ? viewabilityVendors.iterator() : null;
            if (iterator != null && iterator.hasNext()) {
                ViewabilityVendor next = iterator.next();
                vendor = next.getVendorKey();
                verificationParameters = next.getVerificationParameters();
                javaScriptResourceurl = next.getJavascriptResourceUrl();
            }

            // HTML ads measure the web view holding the markup, while media ads measure
            // adContainer.
            if (owner.isHtmlAd) {
                owner.adSession = AdSessionUtil.getNativeAdSession(GlobalInner.getInstance().getContext(), javaScriptResourceurl, verificationParameters, vendor, null, CreativeType.HTML_DISPLAY);
                if (owner.adSession != null) {
                    owner.adSession.registerAdView(owner.htmlView);
                    owner.adEvents = AdEvents.createAdEvents(owner.adSession);
                    InnerActivity.addFriendlyObstructions(owner);
                    owner.adSession.start();
                    if (owner.adEvents != null) {
                        owner.adEvents.loaded();
                    }
                }
            } else {
                // Counts as video only when the config has a downloaded media file path, the same
                // test onCreate uses to set up mediaView.
                boolean isVideo = owner.vastConfig != null && !TextUtils.isEmpty(owner.vastConfig.getDiskMediaFileUrl());

                owner.adSession = AdSessionUtil.getNativeAdSession(GlobalInner.getInstance().getContext(), javaScriptResourceurl, verificationParameters, vendor, null, isVideo ? CreativeType.VIDEO : CreativeType.NATIVE_DISPLAY);
                if (owner.adSession != null) {
                    owner.adEvents = AdEvents.createAdEvents(owner.adSession);
                    // MediaEvents is created before start(), because the Open Measurement SDK does
                    // not accept media events created after the session has started.
                    owner.mediaEvents = MediaEvents.createMediaEvents(owner.adSession);
                    if (isVideo && owner.mediaView != null) {
                        owner.mediaView.setMediaEvent(owner.adSession, owner.mediaEvents);
                    }
                    owner.adSession.registerAdView(owner.adContainer);
                    InnerActivity.addFriendlyObstructions(owner);
                    // The ad view is registered and the overlays are marked before start(), so the
                    // session begins with them in place. The loaded event is sent only after
                    // start().
                    owner.adSession.start();
                    if (owner.adEvents != null) {
                        if (isVideo) {
                            // Skippable properties with a skip offset of skipTime * 1000, autoplay
                            // set to true and a standalone position.
                            VastProperties vastProperties = VastProperties.createVastPropertiesForSkippableMedia(owner.skipTime * 1000, true, Position.STANDALONE);
                            owner.adEvents.loaded(vastProperties);
                        } else {
                            owner.adEvents.loaded();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            StringDecoder.decode("", "");
            StringDecoder.decode("", "");
        }
    }
}
