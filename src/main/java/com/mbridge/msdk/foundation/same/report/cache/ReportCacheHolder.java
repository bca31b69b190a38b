/*
 * Lazily creates one shared instance with a double-checked lock, and holds a public static cache
 * key that the static block resets to empty once its field initializer has run.
 */
package com.mbridge.msdk.foundation.same.report.cache;

import codec.StringDecoder;

public class ReportCacheHolder {

    private static ReportCacheHolder instance;

    private ReportCacheHolder() { }

    public static ReportCacheHolder getInstance() {
        if (instance == null) {
            synchronized (ReportCacheHolder.class) {
                if (instance == null) {
                    instance = new ReportCacheHolder();
                }
            }
        }
        return instance;
    }

    public  static String cacheKey = StringDecoder.decode("", "");

    // the decoded value is replaced by an empty string right away
    static {
        cacheKey = "";
    }
}
