/*
 * Holds four string ids with no logic of its own. Each setter and the getter of the same name
 * share one field, so a value round-trips unchanged, though the private field names do not match
 * the accessor names.
 */
package com.anythink.core.common.config2;

public final class AdTrackingInfo {

    private String unitId;
    private String appId;
    private String appKey;
    private String placementId;

    public final String getUnitId() {
        return this.placementId;
    }

    public final String getAppId() {
        return this.unitId;
    }

    public final String getAppKey() {
        return this.appId;
    }

    public final String getPlacementId() {
        return this.appKey;
    }

    public final void setUnitId(String unitId) {
        this.placementId = unitId;
    }

    public final void setAppId(String appId) {
        this.unitId = appId;
    }

    public final void setAppKey(String appKey) {
        this.appId = appKey;
    }

    public final void setPlacementId(String placementId) {
        this.appKey = placementId;
    }


    public static final class Constants {
        /**
         * Decoded once, when Constants is first initialized. The field is not final, so it can be
         * replaced at runtime.
         */
        public static String value = codec.StringDecoder.decode("Zg==", "1268638b4a0cbfe7b734ba64d0525784");
    }
}
