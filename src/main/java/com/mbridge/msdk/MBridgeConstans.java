package com.mbridge.msdk;

/** SDK-wide switches and the OMID script URLs/contents that the settings fetch fills in. */
public final class MBridgeConstans {
    public static boolean DEBUG = false;
    public static final String PLACEMENT_ID = "placement_id";
    public static String OMID_JS_SERVICE_URL = "";
    public static String OMID_JS_H5_URL = "";
    public static String OMID_JS_SERVICE_CONTENT = "";
    public static String OMID_JS_H5_CONTENT = "";
    /** Google ATP vendor id checked in the consent string; -1 = not checked. */
    public static int GOOGLE_ATP_ID = -1;
    public static boolean VERIFY_ATP_CONSENT = false;
    public static String AUTHORITY_DEFAULT_INFO_URL = "";

    private MBridgeConstans() {
    }
}
