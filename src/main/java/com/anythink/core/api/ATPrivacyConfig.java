package com.anythink.core.api;

/** Identifiers the app supplies itself instead of letting the SDK read them. */
public class ATPrivacyConfig {
    private final String devGaid;
    private final String devImei;
    private final String devOaid;

    public ATPrivacyConfig(String devGaid, String devImei, String devOaid) {
        this.devGaid = devGaid;
        this.devImei = devImei;
        this.devOaid = devOaid;
    }

    public String getDevGaid() {
        return devGaid;
    }

    public String getDevImei() {
        return devImei;
    }

    public String getDevOaid() {
        return devOaid;
    }
}
