// Stand-in for a class of a library the app carries (known only under this renamed name): an event's data.
package events;

public class EventData {
    public final Object value;

    public EventData(Object value) {
        this.value = value;
    }
}
