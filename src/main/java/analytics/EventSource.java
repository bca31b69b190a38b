package analytics;

/** Where in the app an event came from (some places keep their short names). */
public enum EventSource {
    LIST, z, B, C
}
