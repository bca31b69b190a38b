package o9;

/** At start, schedules an upload for every destination that has events waiting. */
public class UploadInitializer {
    public final p9.EventStore b;
    public final UploadScheduler c;

    public UploadInitializer(p9.EventStore store, UploadScheduler scheduler) {
        this.b = store;
        this.c = scheduler;
    }

    /** Runs the scheduling as the store's critical section (through {@link androidx.activity.result.DispatchingCallback}). */
    public void a() {
        b.a(new androidx.activity.result.DispatchingCallback(this, 12));
    }
}
