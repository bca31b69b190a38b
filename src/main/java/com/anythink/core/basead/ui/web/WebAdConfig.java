package com.anythink.core.basead.ui.web;

/** What a landing-page web view shows and may do. */
public class WebAdConfig {
    public final String url;
    /** Links of other schemes than http(s) may open their app. */
    public boolean allowDeepLink = true;

    public WebAdConfig(String url) {
        this.url = url;
    }
}
