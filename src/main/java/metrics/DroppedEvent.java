/*
 * Reasons the transport drops events; EventStore stores each by its ordinal, so constant order
 * matters.
 */
package metrics;

/** Why the transport dropped events. */
public final class DroppedEvent {
    public enum Reason {
        REASON_UNKNOWN,
        MESSAGE_TOO_OLD,
        CACHE_FULL,
        PAYLOAD_TOO_BIG,
        MAX_RETRIES_REACHED,
        INVALID_PAYLOAD,
        SERVER_ERROR
    }
}
