// Stand-in for a class of a library the app carries (known only under this renamed name): takes events.
package events;

public interface EventSink {
}
