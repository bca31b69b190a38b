/*
 * Turns a NativeAd into the NativeOffer model. The constructor copies the ad's text, image and
 * logo values into offer setters and adds publisher details only when the ad carries app info. It
 * then attaches an AdSettings built from the same ad as the parent unit. The overrides fix the
 * offer's behaviour: skip-cache is always true, the offer id is empty, the format is the constant
 * 10, and the only resource URL reported is the value stored by setClickUrl. toString dumps the
 * inherited fields and the parent unit's own string.
 */
package com.anythink.core.common.nativead;

import codec.StringDecoder;

import android.support.v4.media.h;

import com.anythink.core.api.ATAdAppInfo;
import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.config2.AdConfig;

import java.util.ArrayList;
import java.util.List;
import text.TextFormatter;

public class NativeAdData extends com.anythink.core.common.config2.NativeOffer {
    public final String category = "" ;

    public NativeAdData(NativeAd nativeAd) {
        // Getter and setter names do not match here; for example, the main image URL goes into
        // setClickUrl. Code that reads these fields later must follow this mapping, not the names.
        setVideoUrl(nativeAd.getIconImageUrl());
        // The rating is unboxed with intValue, so it must be non-null; if it is a Double, 4.5
        // becomes 4.
        setSource(nativeAd.getStarRating().intValue());
        setClickUrl(nativeAd.getMainImageUrl());
        setIconUrl(nativeAd.getTitle());
        setPackageUrl(nativeAd.getCallToActionText());
        setImageUrl(nativeAd.getDescriptionText());
        setDownloadUrl(nativeAd.getAdChoiceIconUrl());
        setIcon(nativeAd.getAdLogo());

        ATAdAppInfo adAppInfo = nativeAd.getAdAppInfo();
        // Without app info, the five app-related fields keep whatever the superclass gave them.
        if (adAppInfo != null) {
            if (SdkManager.getInstance().isDebugMode()) {
                // debug text is built but never emitted
                StringDecoder.concat("", "");
                nativeAd.getAdAppInfo().toString();
            }
            setAdId(adAppInfo.getPublisher());
            setClickTrackUrl(adAppInfo.getAppVersion());
            setImpressionTrackUrl(adAppInfo.getAppPrivacyUrl());
            setNotifyUrl(adAppInfo.getAppPermissonUrl());
            setAdTitle(adAppInfo.getFunctionUrl());

        }


        // The NativeAd is passed as the AdSource, so AdSettings takes its NativeAd branch and
        // copies the auto-play flag.
        setParentUnit(new AdSettings(nativeAd));
    }

    @Override
    public final boolean isSkipCache() {
        return true;
    }

    @Override
    public final String getOfferId() {
        return "";
    }

    @Override
    public final int getAdFormat() {
        return 10;
    }

    @Override
    public final List<String> getResourceUrls(AdConfig adConfig) {
        List<String> tags = new ArrayList<>();
        tags.add(getClickUrl());
        return tags;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(StringDecoder.concat("", ""));
        TextFormatter.appendQuoted(sb, name, '\'', "", "");
        TextFormatter.appendQuoted(sb, description, '\'', "", "");
        TextFormatter.appendQuoted(sb, iconUrl, '\'', "", "");
        TextFormatter.appendQuoted(sb, imageUrl, '\'', "", "");
        TextFormatter.appendQuoted(sb, videoUrl, '\'', "", "");
        TextFormatter.appendQuoted(sb, deepLink, '\'', "", "");
        TextFormatter.appendQuoted(sb, clickUrl, '\'', "", "");
        TextFormatter.appendQuoted(sb, downloadUrl, '\'', "", "");
        TextFormatter.appendQuoted(sb, packageUrl, '\'', "", "");
        TextFormatter.appendQuoted(sb, networkName, '\'', "", "");
        TextFormatter.appendQuoted(sb, networkPlacementId, '\'', "", "");
        TextFormatter.appendQuoted(sb, appId, '\'', "", "");
        TextFormatter.appendQuoted(sb, appKey, '\'', "", "");
        TextFormatter.appendQuoted(sb, appSecret, '\'', "", "");
        android.support.v4.media.a_2.s(sb, cacheLevel, "", "");
        android.support.v4.media.a_2.s(sb, type, "", "");
        android.support.v4.media.a_2.s(sb, source, "", "");
        TextFormatter.appendQuoted(sb, landingUrl, '\'', "", "");
        android.support.v4.media.a_2.s(sb, priority, "", "");
        TextFormatter.appendQuoted(sb, packageName, '\'', "", "");
        TextFormatter.appendQuoted(sb, placementId, '\'', "", "");
        TextFormatter.appendQuoted(sb, clickTrackUrl, '\'', "", "");
        TextFormatter.appendQuoted(sb, impressionTrackUrl, '\'', "", "");
        TextFormatter.appendQuoted(sb, notifyUrl, '\'', "", "");
        TextFormatter.appendQuoted(sb, adId, '\'', "", "");
        TextFormatter.appendQuoted(sb, adTitle, '\'', "", "");
        sb.append(icon);
        sb.append(StringDecoder.concat("", ""));
        sb.append(parentUnit);
        sb.append(StringDecoder.concat("", ""));
        TextFormatter.appendQuoted(sb, requestId, '\'', "", "");
        TextFormatter.appendQuoted(sb, extraData, '\'', "", "");
        android.support.v4.media.a_2.s(sb, status, "", "");
        TextFormatter.appendQuoted(sb, adTag, '\'', "", "");
        TextFormatter.appendQuoted(sb, scene, '\'', "", "");
        TextFormatter.appendQuoted(sb, bidToken, '\'', "", "");
        TextFormatter.appendQuoted(sb, price, '\'', "", "");
        android.support.v4.media.a_2.s(sb, ecpmLevel, "", "");
        android.support.v4.media.a_2.s(sb, sortOrder, "", "");
        android.support.v4.media.a_2.s(sb, ttl, "", "");
        android.support.v4.media.a_2.s(sb, showCount, "", "");
        android.support.v4.media.a_2.s(sb, clickCount, "", "");
        android.support.v4.media.a_2.s(sb, width, "", "");
        android.support.v4.media.a_2.s(sb, height, "", "");
        h.m(sb, timestamp, "", "");
        android.support.v4.media.a_2.s(sb, cacheTime, "", "");
        return android.support.v4.media.e_2.f(sb, trackingUrl, '\'', '}');
    }
}
