// Stand-in for a class of a library the app carries (known only under this renamed name): the source of
// an event.
package events;

public class EventSource {
    public final String name;

    public EventSource(String name) {
        this.name = name;
    }
}
