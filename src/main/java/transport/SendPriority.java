package transport;

/** How urgently the transport sends a context's events. */
public enum SendPriority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
