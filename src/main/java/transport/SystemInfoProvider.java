package transport;

/** Sends events of one type to a destination. */
public interface SystemInfoProvider<T> {
    void send(T event);
}
