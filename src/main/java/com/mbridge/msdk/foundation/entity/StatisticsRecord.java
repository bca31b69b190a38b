/*
 * Holds one statistics line whose values are set once through the constructor and read back
 * through getters; there are no setters. The constructor copies its arguments as given, so a null
 * argument replaces the empty-string default of that field. The timestamp is kept in whatever unit
 * the caller passes.
 */
package com.mbridge.msdk.foundation.entity;

/** A statistics line: key, category, code, content, extra, device/app info, flag and time. */
public final class StatisticsRecord {
    String key = "";
    String category = "";
    String code = "";
    String content = "";
    String extra = "";
    String deviceInfo = "";
    String appInfo = "";
    int flag;
    long timestamp;

    public StatisticsRecord(String key, String category, String code, String content, String extra, String deviceInfo,
                            String appInfo, int flag, long timestamp) {
        this.key = key;
        this.category = category;
        this.code = code;
        this.content = content;
        this.extra = extra;
        this.deviceInfo = deviceInfo;
        this.appInfo = appInfo;
        this.flag = flag;
        this.timestamp = timestamp;
    }

    public String getKey() { return key; }
    public String getCategory() { return category; }
    public String getCode() { return code; }
    public String getContent() { return content; }
    public String getExtra() { return extra; }
    public String getDeviceInfo() { return deviceInfo; }
    public String getAppInfo() { return appInfo; }
    public int getFlag() { return flag; }
    public long getTimestamp() { return timestamp; }
}
