package uievent;

/** A one-off event for a screen: its kind and what it is about. */
public final class UiEvent {
    public final UiEventType type;
    public final Object payload;

    public UiEvent(UiEventType type, Object payload) {
        this.type = type;
        this.payload = payload;
    }
}
