/*
 * Holds shared constants for the ad code: five integer interaction-type codes, String values that
 * are each produced by a StringDecoder.decode call when the class initializes, and a nested SPUKEY
 * class of further String keys. The int codes are compile-time constants, so other classes copy
 * their values when compiled and must be recompiled if one changes. The String fields come from
 * method calls, so they are read from this class at run time. SPU_NAME is rebuilt in the static
 * block from RESOURCE_HEAD, which is why RESOURCE_HEAD must be declared above that block.
 */
package com.tp.ads.adx;

import codec.StringDecoder;

import android.support.v4.media.g_2;

public class AdxConstants {
    /**
     * The five codes are the distinct values 2 through 6, with no code 1. Keep them distinct,
     * since two equal codes could not be told apart by a value comparison.
     */
    public final static int INTERACT_TYPE_DEEPLINK = 4;
    public final static int INTERACT_TYPE_DOWNLOAD = 3;
    public final static int INTERACT_TYPE_LANDINGPAGE = 2;
    public final static int INTERACT_TYPE_SCHEME = 6;
    public final static int INTERACT_TYPE_WECHAT = 5;
    /**
     * Each String here is assigned once during class initialization from StringDecoder.decode.
     * Being final but not a compile-time constant, its value exists only after this class has been
     * initialized and is never inlined into other classes.
     */
    public final static String EV_OS_ANDROID = StringDecoder.decode("", "");
    public final static String HTTP = StringDecoder.decode("", "");
    public final static String HTTPS = StringDecoder.decode("", "");
    public final static String INTENT_SCHEME = StringDecoder.decode("", "");
    public final static String TPX = StringDecoder.decode("", "");
    public final static String KEY_NETWORK_NAME = StringDecoder.decode("", "");
    public final static String KEY_OPEN_NEED_ADX_PAYLOAD = StringDecoder.decode("", "");
    public final static String TIPS_WATCH = StringDecoder.decode("", "");
    public final static String TIPS_REWARD_TIME_OVER = StringDecoder.decode("", "");
    public final static String TIPS_SKIP = StringDecoder.decode("", "");
    public final static String KEY_WXAPPID = StringDecoder.decode("", "");
    public final static String ADX_PAYLOAD = StringDecoder.decode("", "");
    public final static String VIDEO_MUTE = StringDecoder.decode("", "");
    public final static String ADX_PAYLOAD_START_TIME = StringDecoder.decode("", "");
    public final static String KEY_SKIP_TIME = StringDecoder.decode("", "");
    public final static String VIDEO_MUTE_YES = StringDecoder.decode("", "");
    public final static String VIDEO_MUTE_NO = StringDecoder.decode("", "");
    public final static String AD_PLACEMENT_ID = StringDecoder.decode("", "");
    public final static String IS_TEMPLATE_RENDERING = StringDecoder.decode("", "");
    public final static String DOWNLOAD_IMG = StringDecoder.decode("", "");
    public final static String ADX_SPLASH_ORIENTATION = StringDecoder.decode("", "");
    public final static String ADSIZE_INFO_X = StringDecoder.decode("", "");
    public final static String ADSIZE_INFO_Y = StringDecoder.decode("", "");
    public final static String IS_CLOSABLE = StringDecoder.decode("", "");
    public final static String ADX_CLICK_FULLSCREEN = StringDecoder.decode("", "");
    public final static String ADX_PROVICY_ICON = StringDecoder.decode("", "");
    public final static String ADAPTER_CONFIGURATION_ERROR = StringDecoder.decode("", "");
    public final static String SHOW_FAILED = StringDecoder.decode("", "");

    /**
     * SPU_NAME and RESOURCE_HEAD are not final, so any code can reassign them. A later change to
     * RESOURCE_HEAD does not rebuild SPU_NAME, which keeps the value computed in the static block.
     */
    public static String SPU_NAME = StringDecoder.decode("", "");
    public static String RESOURCE_HEAD = StringDecoder.decode("", "");

    static {
        // Static initializers run in textual order, so RESOURCE_HEAD already holds its decoded
        // value here. The String returned by g_2.i replaces the decoded value SPU_NAME was given
        // on its declaration line.
        SPU_NAME = g_2.i(new StringBuilder(), RESOURCE_HEAD, "kKWaow==", "");
    }

    /**
     * As a static nested class, SPUKEY is initialized separately, the first time one of its fields
     * is read. Its decode calls therefore do not run when only the outer class is used, and
     * reading a SPUKEY field does not initialize the outer class.
     */
    public static class SPUKEY{
        public static final String SPU_UPLOAD_DATA_LEVEL = StringDecoder.decode("", "");
        public static final String IABTCF_TCSTRING = StringDecoder.decode("", "");
        public static final String IABTCF_GDPRAPPLIES = StringDecoder.decode("", "");
        public static final String IABTCF_PURPOSECONSENTS = StringDecoder.decode("", "");
        public static final String IABTCF_PURPOSELEGITIMATE = StringDecoder.decode("", "");
        public static final String IABTCF_VENDORCONSENTS = StringDecoder.decode("", "");
        public static final String IABTCF_ADDTLCONSENT = StringDecoder.decode("", "");

        /**
         * These fields are only key names. Nothing in this class reads or stores a value under any
         * of them.
         */
        public static final String IS_UE = StringDecoder.decode("", "");
        public static final String IS_CA = StringDecoder.decode("", "");
        public static final String IS_BR = StringDecoder.decode("", "");

        public static final String KEY_UID = StringDecoder.decode("", "");
        public static final String KEY_CRASH_MESSAGE = StringDecoder.decode("", "");
        public static final String KEY_GAID = StringDecoder.decode("", "");
        public static final String KEY_OAID = StringDecoder.decode("", "");
        public static final String KEY_USED_TIME = StringDecoder.decode("", "");
        public static final String KEY_USED_TIME_REQUEST = StringDecoder.decode("", "");
        public static final String KEY_USED_TIME_SIMPLIFYREQUEST = StringDecoder.decode("", "");
        public static final String KEY_GAIDM = StringDecoder.decode("", "");
        public static final String KEY_OAIDM = StringDecoder.decode("", "");
        public static final String KEY_OPEN_PERSIONALIZEDAD = StringDecoder.decode("", "");
        public static final String KEY_PRIVACY_USERAGREE = StringDecoder.decode("", "");
        public static final String KEY_DISCARDCONF = StringDecoder.decode("", "");
        public static final String KEY_ISFIRST = StringDecoder.decode("", "");
        public static final String KEY_FIRST_SHOW_GDPR = StringDecoder.decode("", "");
        public static final String KEY_IS_CHILD = StringDecoder.decode("", "");
        public static final String KEY_CCPA = StringDecoder.decode("", "");
        public static final String KEY_GDPR_CHILD = StringDecoder.decode("", "");
        public static final String KEY_AUTH_UID = StringDecoder.decode("", "");
        public static final String KEY_POOL_CORE_SIZE = StringDecoder.decode("", "");
    }
}
