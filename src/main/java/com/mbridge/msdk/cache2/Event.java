package com.mbridge.msdk.cache2;

import java.util.UUID;

import org.json.JSONObject;

/**
 * One event for the upload queue: name, type, JSON data, priority, delay before it may be sent,
 * retry count and flags (uploadable, discardable); an optional transformer rewrites the data.
 */
public class Event {
    private final String id = UUID.randomUUID().toString();
    private final String name;
    private final long timestamp = System.currentTimeMillis();
    private int type;
    private JSONObject data = new JSONObject();
    private int priority;
    private long delay;
    private int retryCount;
    private boolean uploadable = true;
    private boolean discardable;
    private Object extraInfo;
    private EventTransformer transformer;

    public Event(String name) {
        this.name = name;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public long getTimestamp() { return timestamp; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public JSONObject getData() { return data; }
    public void setData(JSONObject data) { this.data = data == null ? new JSONObject() : data; }
    public int getPriority() { return priority; }
    public void setPriority(int priority) { this.priority = priority; }
    public long getDelay() { return delay; }
    public void setRetryCount(int retryCount) { this.retryCount = retryCount; }
    public boolean isUploadable() { return uploadable; }
    public boolean isDiscardable() { return discardable; }
    /** Policy 1 makes the event discardable (see the report UploadPolicy). */
    public void setPolicy(int policy) { this.discardable = policy == 1; }
    public void setExtraInfo(Object extraInfo) { this.extraInfo = extraInfo; }
    public EventTransformer getTransformer() { return transformer; }
}
