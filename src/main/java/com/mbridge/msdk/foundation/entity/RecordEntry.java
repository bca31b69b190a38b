package com.mbridge.msdk.foundation.entity;

/** A stored bid: key (the bid token), request and unit ids, kind (1 = bid) and value (the encoded price). */
public final class RecordEntry {
    private final String key;
    private final String requestId;
    private final String unitId;
    private final int type;
    private final String value;

    public RecordEntry(String key, String requestId, String unitId, int type, String value) {
        this.key = key;
        this.requestId = requestId;
        this.unitId = unitId;
        this.type = type;
        this.value = value;
    }

    public String getKey() { return key; }
    public String getRequestId() { return requestId; }
    public String getUnitId() { return unitId; }
    public int getType() { return type; }
    public String getValue() { return value; }
}
