/*
 * Holds a loaded native ad's creative: texts, image URLs, a logo bitmap, app info and an autoplay
 * flag. These sit next to the timing and count settings it inherits from AdSource. The class
 * declares only getters, and they are final, so a subclass cannot change what they return.
 */
package com.anythink.core.common.nativead;

import android.graphics.Bitmap;

import com.anythink.core.api.ATAdAppInfo;

/** A native ad an ad network loaded: its creative texts, images and app data. */
public class NativeAd extends AdSource {
    private String title;
    private String descriptionText;
    private String callToActionText;
    private String iconImageUrl;
    private String mainImageUrl;
    private String adChoiceIconUrl;
    /**
     * Defaults to 0 rather than null. Unless a rating is stored, getStarRating returns 0 for an ad
     * that gave none.
     */
    private Double starRating = 0d;
    private Bitmap adLogo;
    private ATAdAppInfo adAppInfo;
    private boolean autoPlay;

    public final String getTitle() { return title; }
    public final String getDescriptionText() { return descriptionText; }
    public final String getCallToActionText() { return callToActionText; }
    public final String getIconImageUrl() { return iconImageUrl; }
    public final String getMainImageUrl() { return mainImageUrl; }
    public final String getAdChoiceIconUrl() { return adChoiceIconUrl; }
    public final Double getStarRating() { return starRating; }
    public final Bitmap getAdLogo() { return adLogo; }
    public final ATAdAppInfo getAdAppInfo() { return adAppInfo; }
    public final boolean isAutoPlay() { return autoPlay; }
}
