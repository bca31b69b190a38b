package transport;

/** Sends events of one type to a destination. */
public interface Transport<T> {
    void send(T event);
}
