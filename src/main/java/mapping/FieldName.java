/*
 * Lists the gateway's event fields; each constant keeps in rawValue the key string it stands for,
 * which may differ from its name, as APP_USER_ID's "external_id" does.
 */
package mapping;

/** Field names that the gateway gives the values. */
public enum FieldName {
    ANON_ID("anon_id"),
    APP_USER_ID("external_id"),
    ADVERTISER_ID("advertiser_id"),
    APP_VERSION("app_version"),
    DEVICE_OS_VERSION("os_version"),
    DEVICE_MODEL("device_model"),
    EVENT_NAME("event_name"),
    EVENT_TIME("event_time"),
    VALUE_TO_SUM("value"),
    CURRENCY("currency"),
    CONTENT_IDS("content_ids");

    public final String rawValue;

    FieldName(String rawValue) {
        this.rawValue = rawValue;
    }
}
