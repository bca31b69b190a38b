package com.mbridge.msdk.foundation.same;

import java.util.ArrayList;

/**
 * The built-in hosts of the SDK's services (settings, API, bidding, analytics, monitor, revenue,
 * privacy, applets) and the spare setting hosts. None is built in here: all come from the
 * settings the app receives (or a test sets), so nothing is contacted before that.
 */
public final class DomainNameUtils {
    public static String VERIFICATION_URL = "";
    private static final DomainNameUtils INSTANCE = new DomainNameUtils();

    public String DEFAULT_HOST_API = "";
    public String DEFAULT_HB_HOST = "";
    public String DEFAULT_HOST_SETTING = "";
    public String DEFAULT_HOST_TCP_SETTING = "";
    public String DEFAULT_HOST_ANALYTICS = "";
    public String DEFAULT_HOST_TCP_ANALYTICS = "";
    public String DEFAULT_HOST_MONITOR_DEFAULT = "";
    public String DEFAULT_HOST_TCP_MONITOR = "";
    public String DEFAULT_HOST_REVENUE_DEFAULT = "";
    public String DEFAULT_HOST_TCP_REVENUE = "";
    public String DEFAULT_HOST_PRIVACY = "";
    public String DEFAULT_HOST_APPLETS = "";
    public String DEFAULT_CDN_SPARE_SETTING_URL = "";
    public String OM_JS_SERVICE_URL_DEFAULT = "";
    public String OM_JS_H5_URL_DEFAULT = "";
    public final ArrayList<String> SPARE_SETTING_HOST = new ArrayList<>();
    public final ArrayList<String> SPARE_TCP_SETTING_HOST = new ArrayList<>();

    private DomainNameUtils() {
    }

    public static DomainNameUtils getInstance() {
        return INSTANCE;
    }

    /** Whether the hosts of one regional group are left out (never here: there are no built-in hosts). */
    public boolean isExcludeCNDomain() {
        return false;
    }
}
