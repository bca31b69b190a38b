package com.mbridge.msdk.dycreator.attribute;

import com.mbridge.msdk.foundation.tools.SameMD5;

/** Layout-source switches of the dynamic views, and the digest of a layout source. */
public final class Md5Util {
    /** Layouts come from the app's files directory (small screens use the compact layout then). */
    public static boolean useFilesDir = false;

    private Md5Util() {
    }

    public static String md5(String s) {
        return SameMD5.getMD5(s);
    }
}
