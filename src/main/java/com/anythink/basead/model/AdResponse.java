package com.anythink.basead.model;

/** The urls of one click: the landing url, what it resolved to, the last redirect and a tracking url. */
public class AdResponse {
    public String url;
    public String resolvedUrl;
    public String redirectUrl;
    public String trackingUrl;

    public AdResponse(String url, String resolvedUrl, String trackingUrl) {
        this.url = url;
        this.resolvedUrl = resolvedUrl;
        this.trackingUrl = trackingUrl;
    }
}
