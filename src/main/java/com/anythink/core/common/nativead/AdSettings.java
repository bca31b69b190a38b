/*
 * Captures a snapshot of an ad source's settings as an AdConfig. The constructor copies seven
 * values through the inherited setters, keeps three integers and an optional auto-play flag in its
 * own fields, and derives the placement id from one of them. The getters return those kept values
 * unchanged. toString renders its own fields and inherited ones into one string that ends with a
 * closing brace.
 */
package com.anythink.core.common.nativead;

import codec.StringDecoder;

import android.support.v4.media.h;

import androidx.appcompat.widget.i;

import com.anythink.core.common.config2.AdConfig;
import text.TextFormatter;

public final class AdSettings extends AdConfig {
    /**
     * Set once in the constructor and also used to derive the placement id.
     */
    private final int retryCount2;
    private final int maxCount;
    private final int enabled;
    /**
     * Not final because it is assigned only when the source is a NativeAd; for any other source it
     * stays false.
     */
    private boolean autoPlay;

    public AdSettings(AdSource adSource) {
        setSplashTimeout(adSource.getSplashTimeout());
        setUserLevel(adSource.getUserLevel());
        // The source value is multiplied by 1000 as a long, so 30 is stored as 30000 and a large
        // value cannot overflow int arithmetic.
        setExpireTime(adSource.getExpireTime() * 1000L);
        setUserScore(adSource.getUserScore());
        setNativeAdCount(adSource.getNativeAdCount());
        setBannerRefresh(adSource.getBannerRefresh());
        setPageNumber(adSource.getPageNumber());

        this.enabled = adSource.getEnabledFlag();
        this.retryCount2 = adSource.getRetryCount();
        this.maxCount = adSource.getMaxCount();

        if (adSource instanceof NativeAd) {
            this.autoPlay = ((NativeAd) adSource).isAutoPlay();
        }

        // Runs after the fields are assigned, so a retry count of 3 gives the placement id "3".
        setPlacementId(String.valueOf(retryCount2));
    }

    /**
     * Returns the enabled flag; no separate sort value is stored.
     */
    public final int getSortType() {
        return enabled;
    }

    public final int getGroupType() {
        return retryCount2;
    }

    public final int getNetworkMode() {
        return maxCount ;
    }

    public final boolean isAutoPlay() {
        return autoPlay;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder(StringDecoder.concat("", ""));
        android.support.v4.media.a_2.s(sb, retryCount2, "", "");
        android.support.v4.media.a_2.s(sb, maxCount, "", "");
        android.support.v4.media.a_2.s(sb, enabled, "", "");
        android.support.v4.media.a_2.u(sb, autoPlay, "", "");
        android.support.v4.media.a_2.s(sb, priority, "", "");
        android.support.v4.media.a_2.s(sb, retryCount, "", "");
        android.support.v4.media.a_2.s(sb, maxRetries, "", "");
        TextFormatter.appendQuoted(sb, placementId, '\'', "", "");
        h.m(sb, timeoutMillis, "", "");
        android.support.v4.media.a_2.s(sb, showCount, "", "");
        android.support.v4.media.a_2.s(sb, clickCount, "", "");
        android.support.v4.media.a_2.s(sb, refreshInterval, "", "");
        return i.m(sb, sortWeight, '}');
    }
}
