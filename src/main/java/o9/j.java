package o9;

/** At start, schedules an upload for every destination that has events waiting. */
public class j {
    public final p9.n b;
    public final l c;

    public j(p9.n store, l scheduler) {
        this.b = store;
        this.c = scheduler;
    }

    /** Runs the scheduling as the store's critical section (through {@link androidx.activity.result.DispatchingCallback}). */
    public void a() {
        b.a(new androidx.activity.result.DispatchingCallback(this, 12));
    }
}
