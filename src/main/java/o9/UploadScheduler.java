/*
 * Schedules Uploader.upload on the executor for a destination. The constructor registers itself
 * with the uploader, which calls b back for retries and further batches; b gives up past ten
 * attempts or when no events are stored for the destination.
 */
package o9;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import transport.Destination;

/** Schedules uploads: at once for a first attempt, later with each retry, never before the backend's wait. */
public class UploadScheduler {
    private static final long BASE_DELAY_MS = 30_000L;
    private static final int MAX_ATTEMPTS = 10;

    private final p9.EventStore store;
    private final Uploader uploader;
    private final ScheduledExecutorService executor;

    public UploadScheduler(p9.EventStore store, Uploader uploader, ScheduledExecutorService executor) {
        this.store = store;
        this.uploader = uploader;
        this.executor = executor;
        uploader.setScheduler(this);
    }

    public void b(Destination destination, int attempt) {
        if (attempt > MAX_ATTEMPTS || !store.hasPendingEventsFor(destination)) {
            return;
        }
        // Attempt 1 waits 0 ms, attempt 2 waits 30 s, attempt 3 60 s, doubling to 30000 << 8 =
        // 7,680,000 ms at attempt 10; a later next-call time in the store wins.
        long backoff = attempt <= 1 ? 0L : BASE_DELAY_MS << Math.min(attempt - 2, 8);
        long wait = Math.max(backoff, store.getNextCallTime(destination) - store.t.a());
        executor.schedule(() -> uploader.upload(destination, attempt), Math.max(wait, 0L), TimeUnit.MILLISECONDS);
    }
}
