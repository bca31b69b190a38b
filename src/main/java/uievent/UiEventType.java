/*
 * The kinds of one-off screen event that UiEvent carries.
 */
package uievent;

public enum UiEventType {
    OPEN, MORE
}
