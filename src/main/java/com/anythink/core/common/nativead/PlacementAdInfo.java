/*
 * Builds a cached-ad record for a placement from an offer. The constructor copies request,
 * placement, network, pricing and ranking values from the OfferInfo and stores the caller's type
 * argument as height. It then attaches an AdSettings built from the ad source as the parent unit.
 * toString renders these fields, the parent's string, and the loaded and skip-cache flags.
 */
package com.anythink.core.common.nativead;

import codec.StringDecoder;

import android.support.v4.media.h;

import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.OfferInfo;
import text.TextFormatter;

public final class PlacementAdInfo extends AdCacheInfo {
    public PlacementAdInfo(AdSource adSource, OfferInfo offer, int type) {
        requestId = offer.getTitle();
        placementId = offer.getAdPlacementId();
        adSourceId = offer.getPlacementId3();
        networkName = offer.getNetworkName();
        priority = offer.getAdFormat();
        price = offer.getPrice();
        sortOrder = offer.getSortOrder();
        width = offer.getRank2();
        // The type argument goes into height. The inherited type field is not set here, and
        // toString prints it separately.
        this.height = type;
        title = offer.getErrorMsg();
        parentUnit = new AdSettings(adSource);
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder(StringDecoder.concat("", ""));
        TextFormatter.appendQuoted(sb, requestId, '\'', "", "");
        TextFormatter.appendQuoted(sb, placementId, '\'', "", "");
        TextFormatter.appendQuoted(sb, adSourceId, '\'', "", "");
        TextFormatter.appendQuoted(sb, networkName, '\'', "XVKonaeondWoopSx19Oi", "");
        android.support.v4.media.a_2.s(sb, type, "", "");
        android.support.v4.media.a_2.s(sb, priority, "", "");
        TextFormatter.appendQuoted(sb, price, '\'', "", "");
        android.support.v4.media.a_2.s(sb, sortOrder, "", "");
        android.support.v4.media.a_2.s(sb, width, "", "");
        android.support.v4.media.a_2.s(sb, height, "", "");
        TextFormatter.appendQuoted(sb, title, '\'', "", "");
        TextFormatter.appendQuoted(sb, description, '\'', "", "");
        h.m(sb, timestamp, "", "");
        // Embeds the parent AdSettings' own toString output, including its retry, count and
        // auto-play values.
        sb.append(parentUnit);
        sb.append(StringDecoder.concat("", ""));
        android.support.v4.media.a_2.u(sb, isLoaded, "", "");
        return h.f(sb, isSkipCache, '}');
    }
}
