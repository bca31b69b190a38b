// Stand-in for androidx.work.impl.background.systemalarm.DelayMetCommandHandler (androidx.work): starts a
// piece of work once its delay is met, or stops it when its constraints go.
package androidx.work.impl.background.systemalarm;

public final class DelayMetCommandHandler {
    final Runnable startWork;
    final Runnable stopWork;
    boolean started;

    public DelayMetCommandHandler(Runnable startWork, Runnable stopWork) {
        this.startWork = startWork;
        this.stopWork = stopWork;
    }

    /** The posted step: starts the work the first time, stops it the next. */
    public static void b(DelayMetCommandHandler handler) {
        if (!handler.started) {
            handler.started = true;
            handler.startWork.run();
        } else {
            handler.started = false;
            handler.stopWork.run();
        }
    }
}
