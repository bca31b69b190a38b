/*
 * Sends up to 100 stored events of a destination as one backend call and acts on response.a. On
 * 200, or on a 4xx other than 429, it hands the batch's ids to a callback run as one store
 * transaction and, if events remain, schedules the next batch as attempt 1; on 0, 5xx or 429 it
 * schedules attempt + 1.
 */
package o9;

import java.util.ArrayList;
import java.util.List;

import transport.Destination;

/** Sends a destination's stored events through the backend; sent ones are deleted, failures retried. */
public class Uploader {
    private static final int BATCH = 100;

    public final p9.EventStore c;
    private final g9.b_2 backend;
    private UploadScheduler scheduler;

    public Uploader(p9.EventStore store, g9.b_2 backend) {
        this.c = store;
        this.backend = backend;
    }

    void setScheduler(UploadScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public void upload(Destination destination, int attempt) {
        List<p9.EventStore.Event> events = c.loadBatch(destination, BATCH);
        // An empty store or a missing backend ends the run without scheduling anything.
        if (events.isEmpty() || backend == null) {
            return;
        }
        List<byte[]> payloads = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        for (p9.EventStore.Event event : events) {
            payloads.add(event.payload);
            ids.add(event.id);
        }
        g9.b_2.b_3 response = backend.send(payloads);
        if (response.a == 200) {
            c.a(new androidx.privacysandbox.ads.adservices.java.internal.CallbackDispatcher(12, this, ids));
            // response.c is added to the store clock, so the scheduler waits at least that long
            // before the next call to this destination.
            c.recordNextCallTime(destination, c.t.a() + response.c);
            if (scheduler != null && c.hasPendingEventsFor(destination)) {
                scheduler.b(destination, 1);
            }
        } else if ((response.a == 0 || response.a >= 500 || response.a == 429) && scheduler != null) {
            scheduler.b(destination, attempt + 1);
        } else if (response.a >= 400 && response.a < 500 && response.a != 429) {
            c.a(new androidx.privacysandbox.ads.adservices.java.internal.CallbackDispatcher(12, this, ids));
            if (scheduler != null && c.hasPendingEventsFor(destination)) {
                scheduler.b(destination, 1);
            }
        }
    }
}
