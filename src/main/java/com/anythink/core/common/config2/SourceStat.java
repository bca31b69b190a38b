package com.anythink.core.common.config2;

/** App-settings limits of one ad source. */
public class SourceStat {
    public int level;
    public int count;
    public int limit;
    public int interval;
    public String label;
}
