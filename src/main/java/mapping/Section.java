package mapping;

/** Sections of an event that the conversions gateway takes; USER_DATA and APP_DATA come first. */
public enum Section {
    USER_DATA("user_data"),
    APP_DATA("app_data"),
    CUSTOM_DATA("custom_data"),
    CUSTOM_EVENTS("custom_events");

    public final String rawValue;

    Section(String rawValue) {
        this.rawValue = rawValue;
    }
}
