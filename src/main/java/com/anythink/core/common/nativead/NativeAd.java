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
    private Double starRating = 0d;
    private Bitmap adLogo;
    private ATAdAppInfo adAppInfo;
    private boolean autoPlay;

    public final String getTitle() { return title; }
    public final void setTitle(String v) { title = v; }
    public final String getDescriptionText() { return descriptionText; }
    public final void setDescriptionText(String v) { descriptionText = v; }
    public final String getCallToActionText() { return callToActionText; }
    public final void setCallToActionText(String v) { callToActionText = v; }
    public final String getIconImageUrl() { return iconImageUrl; }
    public final void setIconImageUrl(String v) { iconImageUrl = v; }
    public final String getMainImageUrl() { return mainImageUrl; }
    public final void setMainImageUrl(String v) { mainImageUrl = v; }
    public final String getAdChoiceIconUrl() { return adChoiceIconUrl; }
    public final void setAdChoiceIconUrl(String v) { adChoiceIconUrl = v; }
    public final Double getStarRating() { return starRating; }
    public final void setStarRating(Double v) { starRating = v == null ? 0d : v; }
    public final Bitmap getAdLogo() { return adLogo; }
    public final void setAdLogo(Bitmap v) { adLogo = v; }
    public final ATAdAppInfo getAdAppInfo() { return adAppInfo; }
    public final void setAdAppInfo(ATAdAppInfo v) { adAppInfo = v; }
    public final boolean isAutoPlay() { return autoPlay; }
    public final void setAutoPlay(boolean v) { autoPlay = v; }
}
