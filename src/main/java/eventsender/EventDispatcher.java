package eventsender;

/** Hands single events to the remote event service (case 14 of {@link androidx.room.f_2}). */
public final class EventDispatcher {
    /** Whether events are handed on; switched on by the app's settings. */
    public static volatile boolean enabled;
}
