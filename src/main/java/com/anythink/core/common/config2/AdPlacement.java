package com.anythink.core.common.config2;

/**
 * The shared-placement context of a load: the placement an ad is taken from (id), how it is shared (type)
 * and for how long (value, ms); also carries the report data of the ad shown through it.
 */
public class AdPlacement {
    private String id;
    private String type;
    private long value;
    private String extraData;
    private int rank = -1;
    private int ttl = -1;

    public final void init(String id, int strategy, long timeout) {
        this.id = id;
        this.type = String.valueOf(strategy);
        this.value = timeout;
    }

    public final void setUnitInfo(String id, String type, int value) {
        this.id = id;
        this.type = type;
        this.value = value;
    }

    public final String getId() { return id; }
    public final String getType() { return type; }
    public final long getValue() { return value; }
    public final String getExtraData() { return extraData; }
    public final int getRank() { return rank; }
    public final int getTtl() { return ttl; }
}
