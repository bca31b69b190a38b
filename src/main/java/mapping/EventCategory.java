package mapping;

/** How a request's events are sent on: one event, several custom events, or not at all. */
public enum EventCategory {
    SINGLE_EVENT,
    MULTI_EVENT,
    UNSUPPORTED
}
