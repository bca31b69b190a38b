/*
 * Groups the SDK's constant strings: a build configuration value, request keys and endpoint names
 * in ConfigKeyTable, and network log values in LogFieldNames. Most keys in ConfigKeyTable come in
 * pairs of a plain name and an ALT_ name. All of them are compile-time constants.
 */
package com.anythink.core.common.config;

/** Constants of the SDK: default endpoints and keys (their values are not part of the app, so they stay empty;
 *  the app settings override them) and the field names of the network log. */
public final class AdConfig {
    /** The SDK's build configuration sent with requests. */
    public static final String sdkConfigValue = "";

    /**
     * Compile-time constants are inlined where they are used, so changing one means recompiling
     * the code that reads it.
     */
    public static final class ConfigKeyTable {
        /**
         * OfferParser reads the response body object under this key.
         */
        public static final String DATA = "";
        public static final String SDK_VERSION = "";
        public static final String APP_ID = "";
        public static final String APP_KEY = "";
        public static final String ALT_APP_ID = "";
        public static final String ALT_APP_KEY = "";
        public static final String REQUEST_URL = "";
        public static final String ALT_REQUEST_URL = "";
        public static final String REPORT_URL = "";
        public static final String ALT_REPORT_URL = "";
        public static final String BID_URL = "";
        public static final String ALT_BID_URL = "";
        public static final String PLACEMENT_URL = "";
        public static final String ALT_PLACEMENT_URL = "";
        public static final String USER_AGENT = "";
        public static final String ALT_USER_AGENT = "";
        public static final String DEVICE_MODEL = "";
        public static final String ALT_DEVICE_MODEL = "";
        public static final String OS_VERSION = "";
        public static final String ALT_OS_VERSION = "";
        public static final String COUNTRY_CODE = "";
        public static final String ALT_COUNTRY_CODE = "";
        public static final String AD_TEXT = "";
        public static final String ALT_AD_TEXT = "";
    }

    /**
     * Values for the log's action, status, event and stage fields.
     */
    public static final class LogFieldNames {
        /**
         * The action and status pairs mark the start and outcome of a request.
         */
        public static final String ACTION_REQUEST = "request";
        public static final String ACTION_RESULT = "result";
        public static final String STATUS_START = "start";
        public static final String STATUS_SUCCESS = "success";
        public static final String STATUS_FAIL = "fail";
        public static final String biddingEvent = "bidding";
        public static final String privateEvent = "private";
        public static final String flaggedPlacementId = "";
        /**
         * The stage values follow one load: start, success or failure, an unmet condition, and
         * close.
         */
        public static final String loadStartStage = "load_start";
        public static final String loadSuccessStage = "load_success";
        public static final String loadFailStage = "load_fail";
        public static final String conditionNotMetStage = "condition_not_met";
        public static final String closeStage = "close";
    }
}
