/*
 * Tracks offers handed over on click, keyed by offer name, and turns package status broadcasts
 * into tracking events for them. OfferClickHelper.handleClick calls registerReceiver and putOffer,
 * then PackageStatusReceiver calls the notify methods. They send event 18 for progress, 19 for
 * start, 20 for cancel and 21 for install through OfferClickHelper.trackEvent. Only the install
 * notice removes an offer, and once the map is empty the receiver is unregistered, so the next
 * registerReceiver creates a fresh one.
 */
package com.anythink.basead.click;

import android.content.Context;
import android.content.IntentFilter;

import com.anythink.basead.model.TrackingInfo;
import com.anythink.basead.model.TrackingInfoExtra;
import com.anythink.core.common.config.LocalBroadcastSender;
import com.anythink.core.common.config2.AdOffer;

import java.util.concurrent.ConcurrentHashMap;

import strings.StringDecoder;

public class OfferStatusManager {

    private Context context;
    private static volatile OfferStatusManager instance;
    private ConcurrentHashMap<String, AdOffer> offers;

    public PackageStatusReceiver receiver;

    /**
     * The singleton keeps the context from the first getInstance call, and later calls ignore
     * their argument.
     */
    private OfferStatusManager(Context c) {
        this.context = c;
        this.offers = new ConcurrentHashMap<>();
    }

    public static OfferStatusManager getInstance(Context c) {
        if (instance == null) {
            synchronized (OfferStatusManager.class) {
                if (instance == null) {
                    instance = new OfferStatusManager(c);
                }
            }
        }
        return instance;
    }

    /**
     * Detaches and clears the receiver so that a later registerReceiver creates a new one.
     */
    private void unregisterReceiver() {
        if (receiver != null) {
            LocalBroadcastSender.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public final void notifyCanceled(String name, String packageName) {
        // An unknown name sends nothing; a null name throws NullPointerException from the
        // ConcurrentHashMap lookup.
        AdOffer offer = offers.get(name);
        if (offer != null) {
            // Each event carries a TrackingInfo built from two empty strings, with the package
            // name as the extra detail.
            TrackingInfo trackingInfo = new TrackingInfo("", "");
            trackingInfo.extra = new TrackingInfoExtra();
            trackingInfo.extra.detail = packageName;
            OfferClickHelper.trackEvent(OfferClickHelper.EVENT_20, offer, trackingInfo);
        }
    }

    public final void notifyInstalled(String name, String packageName) {
        // Uses remove rather than get, so a repeated install notice for the same name reports
        // event 21 only once.
        AdOffer offer = offers.remove(name);
        if (offer != null) {
            TrackingInfo trackingInfo = new TrackingInfo("", "");
            trackingInfo.extra = new TrackingInfoExtra();
            trackingInfo.extra.detail = packageName;
            OfferClickHelper.trackEvent(OfferClickHelper.EVENT_21, offer, trackingInfo);
        }

        // The receiver stays registered while any offer is pending. For example, with two offers
        // stored, the first install leaves one and keeps the receiver, and the second empties the
        // map and unregisters it.
        if (offers.size() == 0 && receiver != null) {
            LocalBroadcastSender.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public final void notifyStarted(String name, String packageName) {
        AdOffer offer = offers.get(name);
        if (offer != null) {
            TrackingInfo trackingInfo = new TrackingInfo("", "");
            trackingInfo.extra = new TrackingInfoExtra();
            trackingInfo.extra.detail = packageName;
            OfferClickHelper.trackEvent(OfferClickHelper.EVENT_19, offer, trackingInfo);
        }
    }

    /**
     * Keeps at most one PackageStatusReceiver registered with the local broadcast sender for four
     * actions. A call while one exists does nothing, and a null context skips registration.
     */
    public final void registerReceiver() {
        if (context == null) {
            return;
        }

        if (receiver == null) {
            receiver = new PackageStatusReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StringDecoder.decode("", ""));
            intentFilter.addAction(StringDecoder.decode("", ""));
            intentFilter.addAction(StringDecoder.decode("", ""));
            intentFilter.addAction(StringDecoder.decode("", ""));
            LocalBroadcastSender.getInstance(context).registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * A second offer with the same name replaces the first; a null name or offer throws
     * NullPointerException.
     */
    public final void putOffer(String name, AdOffer offer) {
        this.offers.put(name, offer);
    }

    public final void notifyProgress(String name, String packageName) {
        AdOffer offer = offers.get(name);
        if (offer != null) {
            TrackingInfo trackingInfo = new TrackingInfo("", "");
            trackingInfo.extra = new TrackingInfoExtra();
            trackingInfo.extra.detail = packageName;
            OfferClickHelper.trackEvent(OfferClickHelper.EVENT_18, offer, trackingInfo);
        }
    }

}
