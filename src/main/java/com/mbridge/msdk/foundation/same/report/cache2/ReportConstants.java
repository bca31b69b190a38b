/*
 * Holds fixed key lists, each built once at class load from StringDecoder.decode calls, plus a
 * pair of retry delay numbers. In the code shown, CampaignReport.buildRequestParams reads only
 * primaryEndpoints, testing a key for exact membership through Arrays.asList, so a key there must
 * equal an element exactly to match.
 */
package com.mbridge.msdk.foundation.same.report.cache2;

import codec.StringDecoder;

public final class ReportConstants {
    /**
     * buildRequestParams adds its skip-flag parameter only for keys equal to one of these two
     * elements.
     */
    public static final String[] primaryEndpoints = {
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    };
    public static final String[] secondaryEndpoints = {
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    };

    public static final String[] batchEventKeys = {
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    };
    public static final String[] eventKeys = {
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    };
    public static final String[] errorKeys = {
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    };
    public static final String[] paramKeys = {
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    };
    public static final String[] fallbackKeys = {
            StringDecoder.decode("", "")
    };
    public static final String[] legacyKeys = {
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    };

    /**
     * Read by index, so its order is part of its meaning.
     */
    public static final int[] retryDelays = {287, 94};
}
