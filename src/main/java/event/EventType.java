package event;

/** The kind of a tracked action. */
public enum EventType {
    CLICK, RESET, MENU_CLICK
}
