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
}
