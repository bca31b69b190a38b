/*
 * Holds eight server-sent string values, each written by one lettered setter and read back by one
 * named getter. Nothing is checked, trimmed or defaulted, so a getter returns null for any value
 * whose setter never ran.
 */
package com.anythink.core.common.config2;

/** Server overrides of the SDK's request values (each empty when the default is kept). */
public class AdInfo {
    private String userAgent;
    private String appKey;
    private String appId;
    private String deviceModel;
    private String osVersion;
    private String countryCode;
    private String networkType;
    private String adText;

    /**
     * The lettered setters follow the field order: A sets the user agent, B the app key, C the app
     * id, and so on through H, which sets the ad text.
     */
    public final void setAdInfoA(String value) { userAgent = value; }
    public final void setAdInfoB(String value) { appKey = value; }
    public final void setAdInfoC(String value) { appId = value; }
    public final void setAdInfoD(String value) { deviceModel = value; }
    public final void setAdInfoE(String value) { osVersion = value; }
    public final void setAdInfoF(String value) { countryCode = value; }
    public final void setAdInfoG(String value) { networkType = value; }
    public final void setAdInfoH(String value) { adText = value; }

    public final String getUserAgent() { return userAgent; }
    public final String getAppKey() { return appKey; }
    public final String getAppId() { return appId; }
    public final String getDeviceModel() { return deviceModel; }
    public final String getOsVersion() { return osVersion; }
    public final String getCountryCode() { return countryCode; }
    public final String getNetworkType() { return networkType; }
    public final String getAdText() { return adText; }
}
