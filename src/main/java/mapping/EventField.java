package mapping;

/** Fields of an event as the gateway takes it. */
public enum EventField {
    EVENT_NAME("event_name"),
    EVENT_TIME("event_time");

    public final String rawValue;

    EventField(String rawValue) {
        this.rawValue = rawValue;
    }
}
