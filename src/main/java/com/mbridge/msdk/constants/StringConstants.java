/*
 * Holds one public static string that class loading leaves set to an empty string.
 */
package com.mbridge.msdk.constants;

import codec.StringDecoder;

public class StringConstants {
    public static String value;

    static {
        value = StringDecoder.decode("", "");
        value = "";
    }
}
