/*
 * Holds two code strings and one message string as mutable static fields, and the static block
 * replaces their literal starting values with decoded strings when the class loads.
 */
package com.tp.adx.sdk.util;

import strings.StringDecoder;

public class ResourceDownloadError {
    public static String exception_code = "-10000";
    public static String cancel_code = "-10001";
    public static String fail_save_msg = "Save fail!";

    static {
        exception_code = StringDecoder.decode("", "");
        cancel_code = StringDecoder.decode("", "");
        fail_save_msg = StringDecoder.decode("", "");
    }
}
