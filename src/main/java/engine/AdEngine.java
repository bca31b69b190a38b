package engine;

import java.util.ArrayDeque;

/** Queues ad actions and runs them when the engine is dispatched. */
public class AdEngine {
    public final ArrayDeque<Runnable> pending = new ArrayDeque<>();

    /** Runs the actions queued so far, in order. */
    public static void dispatch(AdEngine engine) {
        while (true) {
            Runnable next;
            synchronized (engine) {
                next = engine.pending.poll();
            }
            if (next == null) return;
            next.run();
        }
    }
}
