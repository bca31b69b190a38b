package androidx.work.impl;

/** The app's lambda group (case 29): runs delayed work on its executor and completes the work's future. */
public final class i implements Runnable {
    public final int n;
    public final Object t;
    public final Object u;

    public i(int n, Object t, Object u) {
        this.n = n;
        this.t = t;
        this.u = u;
    }

    @Override
    public void run() {
        Runnable task = (Runnable) t;
        tb.h.a_2 completer = (tb.h.a_2) u;
        try {
            task.run();
            completer.outer.set(null);
        } catch (Exception e) {
            completer.outer.setException(e);
        }
    }
}
