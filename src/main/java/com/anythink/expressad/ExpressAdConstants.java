/*
 * Holds shared integer codes, string keys and process-wide settings for the express ad code. The
 * string keys are produced by StringCodec.decode when the class is initialized. The trailing
 * static fields are mutable, and other classes read them at run time: ExpressAdController checks
 * DEBUG_ENABLED before printing stack traces and IS_CACHE_ENABLED before it broadcasts or calls
 * its listener.
 */
package com.anythink.expressad;

import codec.StringCodec;

public final class ExpressAdConstants extends ExpressBase {

    /**
     * Several codes share a value (CODE_ONE_F, CODE_ONE_S, CODE_ONE_W and CODE_ONE_Z are all 1),
     * so a reader cannot tell them apart by value. Two of them with the same value cannot both be
     * case labels in one switch statement.
     */
    public static final int CODE_ONE_F = 1;

    public static final int CODE_ZERO_G = 0;

    public static final int CODE_NEG_ONE_R = -1;

    public static final int CODE_ONE_S = 1;

    public static final int CODE_TWO_T = 2;

    public static final int CODE_THREE_U = 3;

    public static final int CODE_FOUR_V = 4;

    public static final int CODE_ONE_W = 1;

    public static final int CODE_TWO_X = 2;

    public static final int CODE_ZERO_Y = 0;

    public static final int CODE_ONE_Z = 1;

    public static final int CODE_ONE_AF = 1;

    public static final int CODE_TWO_AG = 2;

    public static final int CODE_FIVE_AH = 5;

    public static final int CODE_ONE_B = 1;

    public static final int CODE_ZERO_C = 0;

    public static final int CODE_TWO_K = 2;

    public static final int CODE_THREE_L = 3;

    public static final int CODE_ONE_T = 1;

    public static final int CODE_TWO_U = 2;

    public static final int CODE_NEG_ONE_V = -1;

    public static final int CODE_TWO_W = 2;

    /**
     * These keys come from a method call, so they are not compile-time constants. They are not
     * inlined into other classes and cannot be used as switch case labels.
     */
    public static final String
            DSP_APP_ID_KEY = StringCodec.decode("", ""),
            DSP_APP_KEY_KEY = StringCodec.decode("", ""),
            UNIT_ID_KEY = StringCodec.decode("", ""),
            IS_CACHED_CAMPAIGN_KEY = StringCodec.decode("",
                    ""),

    AD_NUM_KEY = StringCodec.decode("", ""),
            AD_FRAME_NUM_KEY = StringCodec.decode("", ""),

    CATEGORY_KEY = StringCodec.decode("",
            ""),
            NATIVE_INFO_KEY = StringCodec.decode("", ""),
            IS_PRELOAD_IMG_KEY = StringCodec.decode("",
                    ""),
            NATIVE_VIDEO_WIDTH_KEY = StringCodec.decode("",
                    ""),
            NATIVE_CAN_ANIM_KEY = StringCodec.decode("",
                    "");

    public static final String TRUE_VALUE = StringCodec.decode("", "");

    public static final String VIEW_TYPE = StringCodec.decode("", "");
    public static final String EMPTY_STRING_D = StringCodec.decode("", "");
    public static final String TRUE_VALUE_E = StringCodec.decode("", "");

    public static final String EMPTY_STRING_H = StringCodec.decode("", "");

    public static final String WX_MINI_PROGRAM = StringCodec.decode("", "");
    public static final String APP_KEY = StringCodec.decode("", "");
    public static final String PATH_KEY = StringCodec.decode("", "");
    public static final String QUERY_KEY = StringCodec.decode("", "");
    public static final String CLICK_ID_KEY = StringCodec.decode("", "");
    public static final String IS_REDIRECT_KEY = StringCodec.decode("", "");
    public static final String CLOSE_DELAY_KEY = StringCodec.decode("", "");

    public static final String EMPTY_STRING_P = StringCodec.decode("", "");
    public static final String EMPTY_STRING_Q = StringCodec.decode("", "");
    public static final String NATIVE_TMP_KEY = StringCodec.decode("", "");
    public static final String TRUE_VALUE_AB = StringCodec.decode("", "");
    public static final String IS_PLAYABLE_EC_KEY = StringCodec.decode("", "");
    public static final String ZERO_VALUE = StringCodec.decode("", "");
    public static final String DEFAULT_LOGO_URL = StringCodec.decode("",
            "");
    /**
     * 用于打印调试
     */
    public static boolean DEBUG_ENABLED = true;

    /**
     * Starts at 8000 and is public and non-final, so any code in the process can change it for
     * every later reader.
     */
    public static int TIMEOUT_MS = 8000;

    /**
     * While this is false, the runnable posted by ExpressAdController.notifyListener neither sends
     * its broadcast nor calls the listener.
     */
    public static boolean IS_CACHE_ENABLED = false;

    public static boolean IS_PRELOAD_ENABLED = false;

    public static boolean IS_AUTO_LOAD = true;

    public static String SESSION_ID = "";

    public static boolean IS_TEST_MODE = false;

    /**
     * Unlike the keys above, this and EXTRA_CONFIG_KEY are non-final, so they can be reassigned
     * after the class decodes them.
     */
    public static String CONFIG_KEY = StringCodec.decode("", "");

    public static boolean IS_BACKGROUND = false;

    public static String EXTRA_CONFIG_KEY = StringCodec.decode("", "");
}
