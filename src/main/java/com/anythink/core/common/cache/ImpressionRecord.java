package com.anythink.core.common.cache;

/** One row of the local impression/click log. */
public class ImpressionRecord {
    public long costTime;
    public String extraInfo;
    public String placementId;
    public int rank;
    /** 1 show, 0 click. */
    public int eventType;
    public long time = System.currentTimeMillis();
}
