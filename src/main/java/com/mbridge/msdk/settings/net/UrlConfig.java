/*
 * Holds three public static URLs that the static initializer sets to decoded strings and then
 * replaces at once with default values from the domain utilities and the constants class.
 */
package com.mbridge.msdk.settings.net;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.same.DomainNameUtils;

import strings.StringDecoder;

public final class UrlConfig {
    public static String h5Url;
    public static String serviceUrl;
    public static String infoUrl;

    static {
        h5Url = StringDecoder.decode("", "");
        serviceUrl = StringDecoder.decode("", "");
        infoUrl = StringDecoder.decode("", "");
        // Static initialization finishes before any other code can read these fields, so readers
        // only ever see the default values, unless other code assigns the public fields later.
        h5Url = DomainNameUtils.getInstance().OM_JS_H5_URL_DEFAULT;
        serviceUrl = DomainNameUtils.getInstance().OM_JS_SERVICE_URL_DEFAULT;
        infoUrl = MBridgeConstans.AUTHORITY_DEFAULT_INFO_URL;
    }
}
