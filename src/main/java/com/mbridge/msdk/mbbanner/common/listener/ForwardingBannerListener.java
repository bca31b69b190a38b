/*
 * Relays banner lifecycle events to a wrapped BannerListener, so code can always hold one listener
 * object even when no real listener was supplied. Each overridden callback checks the delegate and
 * passes its argument along unchanged. The methods are final, so subclasses cannot alter this
 * forwarding.
 */
package com.mbridge.msdk.mbbanner.common.listener;

import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.settings.AdSettings;

import java.util.List;

import codec.StringDecoder;

public class ForwardingBannerListener implements BannerListener {

    private static String TAG;

    /**
     * May be null. Every callback checks it before forwarding and drops the event without error
     * when it is absent.
     */
    private BannerListener delegate;
    private AdSettings adConfig;

    static {
        TAG = StringDecoder.decode("", "");
        TAG = "";
    }

    /**
     * Neither argument is checked for null here; a null listener simply turns every callback into
     * a no-op.
     */
    public ForwardingBannerListener(BannerListener listener, AdSettings config) {
        this.adConfig = config;
        this.delegate = listener;
    }

    @Override
    public final void onLoaded(List<CampaignEx> campaignList) {
        // The list is forwarded as given, including an empty or null list; no copy or filtering
        // happens.
        if (delegate != null) delegate.onLoaded(campaignList);
    }

    @Override
    public final void onShow() {
        if (delegate != null) delegate.onShow();
    }

    @Override
    public final void onClick() {
        if (delegate != null) delegate.onClick();
    }

    @Override
    public final void onClose() {
        if (delegate != null) delegate.onClose();
    }

    @Override
    public final void onDismiss() {
        if (delegate != null) delegate.onDismiss();
    }

    @Override
    public final void onError(String message) {
        // The message is passed through untouched, so a null message reaches the delegate as null.
        if (delegate != null) delegate.onError(message);
    }

    @Override
    public final void onLoadStart() {
        if (delegate != null) delegate.onLoadStart();
    }

    @Override
    public final void onCampaignReady(CampaignEx campaign) {
        if (delegate != null) delegate.onCampaignReady(campaign);
    }
}
