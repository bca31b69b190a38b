package com.anythink.core.common.config2;

/** The ids a load request id is built from. */
public class AdRequestConfigInfo {
    public String appId;
    public String placementId;
    public String format;
}
