package com.anythink.core.common.config2;

import java.io.Serializable;

public class AdCacheInfo implements Serializable {

    public int type = 1; // 广告类型
    public int priority;

    // cache info
    public long timestamp;
    public AdConfig parentUnit; // 所属广告单元
    public String requestId;

    public String adSourceId;
    public String networkName;
    public int width;
    public int height;

    public String title;
    public String description; // 广告描述

    public String price;
    public int sortOrder;
    public boolean isSkipCache;
    public boolean isLoaded;
    public String placementId;

    /** Format of the placement (the loader picks its flow by it). */
    public int adFormat;
    public int networkFirmId;
    /** Loaded ahead of a show call. */
    public boolean preload;
    /** How the ad is requested (server or client side). */
    public int requestMode;
    public String unitId;
}
