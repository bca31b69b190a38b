/*
 * Stateless checks that classify an offer and its AdCacheInfo for display and click behaviour.
 * They read fields of the offer and of cacheInfo.parentUnit, and several turn a numeric field into
 * text with String.valueOf and compare it with fixed strings to choose a branch. getCardType
 * settles a VideoOffer with a status, a missing argument and a ready offer before it looks at
 * network name and click URL combinations.
 */
package com.anythink.basead.click;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.basead.preload.ResourceCacheState;
import com.anythink.core.common.config2.AdCacheInfo;
import com.anythink.core.common.config2.AdConfig;
import com.anythink.core.common.config2.AdOffer;
import com.anythink.core.common.config2.VideoOffer;
import com.anythink.core.common.device.AndroidUtils;
import com.anythink.expressad.shake.ShakeManager;

import strings.StringDecoder;

public final class OfferStatusUtils {

    /**
     * Types 1 and 4 share one resource lookup and every other type uses the second. offer must not
     * be null.
     */
    public static int getOfferType(Context context, AdOffer offer) {
        int offerType = offer.getType();
        if (offerType == 1 || offerType == 4) {
            return AndroidUtils.getResourceId(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        }

        return AndroidUtils.getResourceId(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }

    public static boolean isReady(AdOffer offer) {
        if (offer == null) {
            return false;
        }
        return offer.isReady();
    }

    /**
     * True only for a cacheInfo with a parent unit whose tag id, as text, matches one of three
     * values, together with an offer that has a network name. Everything else, including a null
     * offer, gives false.
     */
    public static boolean isTrackable(AdOffer offer, AdCacheInfo cacheInfo) {
        if (cacheInfo == null) {
            return false;
        }
        AdConfig config = cacheInfo.parentUnit;

        if (config == null) {
            return false;
        }

        String trackableType = String.valueOf(config.getTagId());

        if (trackableType.equals(StringDecoder.decode("", ""))
                || trackableType.equals(StringDecoder.decode("", ""))
                || trackableType.equals(StringDecoder.decode("", ""))) {
            if (offer != null && offer.hasNetworkName()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Results: 0 for a VideoOffer with a non-empty status or for a null argument, 4 for a ready
     * offer, 3 with both a network name and a click URL, 2 with only a network name, 1 with only a
     * click URL, and 4 with neither. For example, a not-ready offer with a network name and empty
     * click URLs gives 2. A click URL counts if getClickUrl, or getClickUrlFor with the parent
     * unit, is non-empty.
     */
    public static int getCardType(AdOffer offer, AdCacheInfo cacheInfo) {
        boolean isVastMode = false;
        if (offer instanceof VideoOffer) {
            VideoOffer videoOffer = (VideoOffer) offer;
            isVastMode = !TextUtils.isEmpty(videoOffer.getStatus());
            if (isVastMode) {
                return 0;
            }
        }

        if (offer == null || cacheInfo == null) {
            return 0;
        }

        if (offer.isReady()) {
            return 4;
        }

        boolean hasNetworkName = offer.hasNetworkName();
        boolean hasUrl = !TextUtils.isEmpty(offer.getClickUrl()) || !TextUtils.isEmpty(offer.getClickUrlFor(offer.getParentUnit()));

        if (hasNetworkName && hasUrl) {
            return 3;
        }

        if (hasNetworkName) {
            return 2;
        }

        if (hasUrl) {
            return 1;
        }

        return 4;
    }

    /**
     * Needs cacheInfo.height, as text, to match a fixed value, the parent unit's poll interval to
     * be above 0, and a non-empty click or video URL. parentUnit is dereferenced only once the
     * height matches, and then it must be non-null.
     */
    public static boolean hasVideoContent(AdOffer offer, AdCacheInfo cacheInfo) {
        if (offer == null || cacheInfo == null) {
            return false;
        }
        String format = String.valueOf(cacheInfo.height);
        if (format.equals(StringDecoder.decode("", ""))) {
            if (cacheInfo.parentUnit.getPollInterval() > 0) {
                boolean hasVideoUrl = !TextUtils.isEmpty(offer.getClickUrl()) || !TextUtils.isEmpty(offer.getVideoUrl());
                if (hasVideoUrl) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when any one of the video, icon or image URLs is non-empty; offer must not be null.
     */
    public static boolean hasLinkUrl(AdOffer offer) {
        return !TextUtils.isEmpty(offer.getVideoUrl()) || !TextUtils.isEmpty(offer.getIconUrl()) || !TextUtils.isEmpty(offer.getImageUrl());
    }

    /**
     * The branch depends on cacheInfo.height as text. The first match always gives true, the
     * second needs cache level 1 and a network name, and three more need a not-ready offer that
     * has a network name and that ResourceCacheState finds preloadable. Any other value gives
     * false.
     */
    public static boolean canDeepLink(AdOffer offer, AdCacheInfo cacheInfo) {
        if (offer == null || cacheInfo == null) {
            return false;
        }

        String format = String.valueOf(cacheInfo.height);

        if (format.equals(StringDecoder.decode("", ""))) {
            return true;
        }

        if (format.equals(StringDecoder.decode("", ""))) {
            return offer.getCacheLevel() == 1 && offer.hasNetworkName();
        }

        if (format.equals(StringDecoder.decode("", ""))
                || format.equals(StringDecoder.decode("", ""))
                || format.equals(StringDecoder.decode("", ""))) {
            return !offer.isReady() && offer.hasNetworkName() && ResourceCacheState.isPreloadable(offer, cacheInfo.parentUnit);
        }

        return false;
    }

    /**
     * ShakeManager is checked first, so parentUnit is dereferenced only when shake is enabled, and
     * the result is true only when the max cache count is exactly 1.
     */
    public static boolean isShakeEnabled(AdCacheInfo cacheInfo) {
        if (cacheInfo == null) {
            return false;
        }
        return ShakeManager.getInstance().isShakeEnabled() && cacheInfo.parentUnit.getMaxCacheCount() == 1;
    }
}
