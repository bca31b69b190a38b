package delivery;

import payloads.Payload;

/** Takes payloads that the app delivers on the main thread. */
public interface Receiver {
    void receive(Payload payload);
}
