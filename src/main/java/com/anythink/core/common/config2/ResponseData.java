package com.anythink.core.common.config2;

/** What an own-network ad response adds to its offer: the tracking URLs of its pricing and its notice URLs. */
public class ResponseData {
    private String[] trackUrls = new String[0];

    public final void setTrackUrls(String[] trackUrls) {
        this.trackUrls = trackUrls == null ? new String[0] : trackUrls;
    }

    private String clickUrl;
    private String impressionUrl;
    private String notifyUrl;

    public final String getClickUrl() {
        return clickUrl;
    }

    public final void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public final String getImpressionUrl() {
        return impressionUrl;
    }

    public final void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    public final String getNotifyUrl() {
        return notifyUrl;
    }

    public final void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
