/*
 * Base class for RequestBuilder, holding only a private static tag.
 */
package com.mbridge.msdk.mbbanner.common.request;

import codec.StringDecoder;

public class BaseRequest {

    private static String TAG;

    static {
        TAG = StringDecoder.decode("", "");
        TAG = "";
    }
}
