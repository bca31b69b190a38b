package mapping;

/** Keys of a request's user and app data. */
public enum DataKey {
    ANON_ID("anon_id"),
    APP_USER_ID("app_user_id"),
    ADVERTISER_ID("advertiser_id"),
    EXTRA_JSON("ud"),
    APP_VERSION("app_version"),
    DEVICE_OS_VERSION("os_version"),
    DEVICE_MODEL("device_model");

    public final String rawValue;

    DataKey(String rawValue) {
        this.rawValue = rawValue;
    }
}
