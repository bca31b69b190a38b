/*
 * Holds process-wide static values shared across the SDK: mutable id and string fields that start
 * blank and are overwritten at run time, mutable numeric request defaults, and final key names and
 * reason texts. DEFAULT_CACHE_KEY is derived from MBridgeConstans' class name by cutting off the
 * last dot-separated segment. For example, com.mbridge.msdk.MBridgeConstans yields
 * com.mbridge.msdk, and the value follows the class if its package is renamed.
 */
package com.mbridge.msdk.foundation.same;

/** Keys, defaults and the run-time ids that the SDK's requests and reports share. */
public final class CommonConstants {
    // ids kept in sync by the bootstrap (FastKV file, preferences, LocalStore)
    public static String primaryId = "";
    public static String secondaryId = "";
    public static String bidFlag = "";
    public static String portFlag = "";
    public static String cachedImei = "";
    public static String cachedOaid = "";
    public static String sessionId = "";
    public static String channelId = "";
    public static String appId = "";
    public static String userAgent = "";
    public static String packageName = "";
    public static String hbSuffix = "";
    public static String reportSuffix = "";
    public static String reportExtra = "";

    // request defaults
    public static int defaultPageSize = 1;
    /**
     * These defaults are not final, so any code can change them for the whole process, and readers
     * get whatever was last written.
     */
    public static int defaultReqTimeout = 30;
    public static int defaultCacheLevel = 1;
    public static int defaultErrorRetry = 0;
    public static int connectTimeout = 10000;
    public static int downloadConnectTimeout = 15000;
    public static int readTimeout = 30000;
    public static int writeTimeout = 30000;
    public static int retryCount = 1;
    public static int loadTimeoutMs = 30000;

    // keys and reasons
    public static final String PARAM_URL = "url";
    public static final String NOTICE_JUMP_PARAM = "jump";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_PARAMS = "params";
    public static final String CLICK_POSITION = "click_position";
    public static final String CLICK_X = "x";
    public static final String CLICK_Y = "y";
    public static final String CLICK_TYPE = "click_type";
    public static final String ORIENTATION = "orientation";
    public static final String DENSITY = "density";
    public static final String DEFAULT_IDENTIFIER = "";
    public static final String DEFAULT_LABEL = "";
    public static final String DEFAULT_SERVICE_URL = "";
    public static final String DEFAULT_H5_URL = "";
    /** The SDK's package: crashes whose stack names it are the SDK's own (the crash handler's default match). */
    public static final String DEFAULT_CACHE_KEY = com.mbridge.msdk.MBridgeConstans.class.getName()
            .substring(0, com.mbridge.msdk.MBridgeConstans.class.getName().lastIndexOf('.'));
    public static final String failureReason = "campaign invalid";
    /**
     * Same text as failureReason, so a string comparison against either constant also matches the
     * other.
     */
    public static final String INVALID_CAMPAIGN_REASON = "campaign invalid";
    public static final String CAMPAIGN_FILTERED = "campaign filtered";

    /**
     * Private and empty so the class cannot be instantiated; it is used only through its static
     * members.
     */
    private CommonConstants() {
    }
}
