/*
 * Sends an event by storing it in the shared engine's store under this transport's destination and
 * name, then handing the destination to the engine's scheduler.
 */
package runtime;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import transport.Destination;
import transport.Transport;

/** Stores each event for its destination and schedules its upload. */
public final class DefaultTransport<T> implements Transport<T> {
    public final Destination context;
    private final String name;
    private final TransportEngine engine;

    DefaultTransport(Destination context, String name, TransportEngine engine) {
        this.context = context;
        this.name = name;
        this.engine = engine;
    }

    @Override
    public void send(T event) {
        // The event is stored as the UTF-8 bytes of its toString text, so a null event becomes the
        // text null.
        engine.store.persist(context, name, String.valueOf(event).getBytes(StandardCharsets.UTF_8), Collections.emptyMap());
        engine.scheduler.b(context, 1);
    }
}
