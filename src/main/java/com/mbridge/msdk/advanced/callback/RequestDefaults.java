/*
 * Holds a static default string that subclasses such as RequestParamsBuilder inherit.
 */
package com.mbridge.msdk.advanced.callback;

import strings.StringDecoder;

public class RequestDefaults {
    public static String DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = StringDecoder.decode("", "");
        DEFAULT_VALUE = "";
    }
}
