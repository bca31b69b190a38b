package mapping;

/** Keys and fixed values of a request's common parameters. */
public enum ParamKey {
    CATEGORY("event"),
    EVENT_TIME("install_timestamp"),
    SOURCE("action_source"),
    SOURCE_APP("app"),
    SINGLE_EVENT_NAME("MobileAppInstall");

    public final String rawValue;

    ParamKey(String rawValue) {
        this.rawValue = rawValue;
    }
}
